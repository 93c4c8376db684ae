// Plain stand-in for the GLES1 AndEngine: a plain colour behind the scene. It draws nothing.
package org.anddev.andengine.entity.scene.background;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;

public class ColorBackground {

	private final float mRed, mGreen, mBlue;

	public ColorBackground(final float pRed, final float pGreen, final float pBlue) {
		mRed = pRed;
		mGreen = pGreen;
		mBlue = pBlue;
	}

	public void onUpdate(final float pSecondsElapsed) {
	}

	/** Only a renderer would call this: it clears to the colour. */
	public void onDraw(final GL10 pGL, final Camera pCamera) {
		// Sets only the clear colour; unlike AndEngine's background, it never calls glClear.
		pGL.glClearColor(mRed, mGreen, mBlue, 1);
	}
}
