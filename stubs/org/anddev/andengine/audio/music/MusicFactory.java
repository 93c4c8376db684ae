// Plain stand-in for the GLES1 AndEngine: makes Music from an asset. It draws nothing.
package org.anddev.andengine.audio.music;

import android.content.Context;

import java.io.IOException;

public class MusicFactory {

	public static Music createMusicFromAsset(final MusicManager pMusicManager, final Context pContext,
			final String pAssetPath) throws IOException {
		// Ignores pMusicManager; AndEngine's factory registers the new Music with it.
		return new Music(pContext, pAssetPath);
	}
}
