// Plain stand-in for the GLES1 AndEngine: a sprite of one tile that steps through its tiles by frame durations. It draws nothing.
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class AnimatedSprite extends Sprite {

	public interface IAnimationListener {
		void onAnimationEnd(AnimatedSprite pAnimatedSprite);
	}

	private static final int LOOP_CONTINUOUSLY = -1;

	private int mCurrentTileIndex;
	private boolean mAnimationRunning;
	private long[] mFrameDurations;
	private long mAnimationDurationMillis;
	private int mFirstTileIndex;
	private int mPlaysLeft;
	private long mAnimationMillis;
	private IAnimationListener mAnimationListener;

	public AnimatedSprite(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion) {
		// Only the tile size comes from the region; the current tile index stays in this sprite,
		// whereas AndEngine sets it on the tiled region for drawing.
		super(pX, pY, pTiledTextureRegion.getTileWidth(), pTiledTextureRegion.getTileHeight());
	}

	public void animate(final long[] pFrameDurations) {
		animate(pFrameDurations, true);
	}

	public void animate(final long[] pFrameDurations, final boolean pLoop) {
		animate(pFrameDurations, 0, pFrameDurations.length - 1, pLoop);
	}

	public void animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex,
			final boolean pLoop) {
		animate(pFrameDurations, pFirstTileIndex, pLastTileIndex, pLoop ? LOOP_CONTINUOUSLY : 1, null);
	}

	/** Tiles pFirstTileIndex to pLastTileIndex, one duration each, played pPlayCount times. */
	public void animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex,
			final int pPlayCount, final IAnimationListener pAnimationListener) {
		mFrameDurations = pFrameDurations;
		mAnimationDurationMillis = 0;
		for (final long duration : pFrameDurations) {
			mAnimationDurationMillis += duration;
		}
		mFirstTileIndex = pFirstTileIndex;
		mPlaysLeft = pPlayCount;
		mAnimationListener = pAnimationListener;
		mAnimationMillis = 0;
		mCurrentTileIndex = pFirstTileIndex;
		mAnimationRunning = true;
	}

	public void stopAnimation() {
		mAnimationRunning = false;
	}

	public void setCurrentTileIndex(final int pTileIndex) {
		mCurrentTileIndex = pTileIndex;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		super.onUpdate(pSecondsElapsed);
		if (!mAnimationRunning) {
			return;
		}
		mAnimationMillis += Math.round(pSecondsElapsed * 1000);
		while (mAnimationMillis >= mAnimationDurationMillis) {
			if (mPlaysLeft != LOOP_CONTINUOUSLY && --mPlaysLeft == 0) {
				mAnimationRunning = false;
				mCurrentTileIndex = mFirstTileIndex + mFrameDurations.length - 1;
				if (mAnimationListener != null) {
					mAnimationListener.onAnimationEnd(this);
				}
				return;
			}
			mAnimationMillis -= mAnimationDurationMillis;
		}
		int frame = 0;
		for (long millis = mAnimationMillis; millis >= mFrameDurations[frame]; frame++) {
			millis -= mFrameDurations[frame];
		}
		mCurrentTileIndex = mFirstTileIndex + frame;
	}
}
