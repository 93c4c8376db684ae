// Plain stand-in for the GLES1 AndEngine: a sound effect that keeps its state. It draws nothing.
package org.anddev.andengine.audio.sound;

import android.content.Context;

import java.io.IOException;

import org.anddev.andengine.audio.BaseAudioEntity;

public class Sound extends BaseAudioEntity {

	Sound(final Context pContext, final String pAssetPath) throws IOException {
		super(pContext, pAssetPath);
	}
}
