// Plain stand-in for the GLES1 AndEngine: makes a Sound from an asset. It draws nothing.
package org.anddev.andengine.audio.sound;

import android.content.Context;

import java.io.IOException;

public class SoundFactory {

	public static Sound createSoundFromAsset(final SoundManager pSoundManager, final Context pContext,
			final String pAssetPath) throws IOException {
		// Ignores pSoundManager; AndEngine loads the sound into that manager's SoundPool.
		return new Sound(pContext, pAssetPath);
	}
}
