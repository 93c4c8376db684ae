// Plain stand-in for the GLES1 AndEngine: looping background music that keeps its state. It draws nothing.
package org.anddev.andengine.audio.music;

import android.content.Context;

import java.io.IOException;

import org.anddev.andengine.audio.BaseAudioEntity;

public class Music extends BaseAudioEntity {

	private boolean mLooping;

	Music(final Context pContext, final String pAssetPath) throws IOException {
		super(pContext, pAssetPath);
	}

	public void setLooping(final boolean pLooping) {
		mLooping = pLooping;
	}

	/** Nothing is held here to free; a released music stops. */
	public void release() {
		// Only stops; AndEngine's Music releases its MediaPlayer.
		stop();
	}
}
