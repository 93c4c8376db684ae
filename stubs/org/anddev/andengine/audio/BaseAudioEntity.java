// Plain stand-in for the GLES1 AndEngine: state shared by Music and Sound, made from an asset. It draws nothing.
package org.anddev.andengine.audio;

import android.content.Context;

import java.io.IOException;

public abstract class BaseAudioEntity {

	private boolean mPlaying;
	private float mVolume = 1;

	/** Fails with IOException when the asset is missing. Nothing is decoded or played aloud. */
	protected BaseAudioEntity(final Context pContext, final String pAssetPath) throws IOException {
		pContext.getAssets().open(pAssetPath).close();
	}

	public void play() {
		// Only sets the flag; AndEngine's Music and Sound start real playback.
		mPlaying = true;
	}

	public void stop() {
		mPlaying = false;
	}

	public boolean isPlaying() {
		return mPlaying;
	}

	public void setVolume(final float pVolume) {
		mVolume = pVolume;
	}
}
