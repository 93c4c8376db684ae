/*
 * Makes the parallax background scroll by itself. While not paused, each update runs the parent
 * update and then adds speed times elapsed seconds to the shared parallax value. The parent's draw
 * then turns that value into layer offsets.
 */
package com.zenlenix.psychocyclist.background;

public class AutoParallaxBackground2 extends ParallaxBackground2 {

	private float mParallaxChangePerSecond;	
	private boolean paused;

	public AutoParallaxBackground2(final float pRed, final float pGreen, final float pBlue, final float pParallaxChangePerSecond) {
		super(pRed, pGreen, pBlue);
		mParallaxChangePerSecond = pParallaxChangePerSecond;
		paused = false;
	}

	@Override
	public void setPaused( boolean paused ) {
		this.paused = paused;
		super.setPaused( paused );
	}
	@Override
	public void onUpdate(final float pSecondsElapsed) {
		if(!paused) {
			super.onUpdate(pSecondsElapsed);
			// Example: a speed of -8 over a 0.25 s frame lowers the value by 2.
			this.mParallaxValue += this.mParallaxChangePerSecond * pSecondsElapsed;
		}
	}

	
	public void setSpeed( float pParallaxChangePerSecond ) {
		mParallaxChangePerSecond = pParallaxChangePerSecond;
	}
	
	public float getSpeed() {
		return mParallaxChangePerSecond;
	}
}
