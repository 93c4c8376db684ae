// Plain stand-in for the GLES1 AndEngine: a modifier that runs for a duration, eased. It draws nothing.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.shape.modifier.ease.IEaseFunction;

public abstract class BaseShapeModifier implements IShapeModifier {

	private final float mDuration;
	private final IShapeModifierListener mListener;
	private final IEaseFunction mEaseFunction;
	private float mSecondsElapsed;
	private boolean mFinished;

	protected BaseShapeModifier(final float pDuration, final IShapeModifierListener pListener,
			final IEaseFunction pEaseFunction) {
		mDuration = pDuration;
		mListener = pListener;
		mEaseFunction = pEaseFunction;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final Shape pShape) {
		// Once finished, this stub gives 0 on every later call and has no reset, unlike AndEngine,
		// whose modifiers can be reset to run again.
		if (mFinished) {
			return 0;
		}
		final float remaining = mDuration - mSecondsElapsed;
		final float used = Math.min(pSecondsElapsed, remaining);
		mFinished = pSecondsElapsed >= remaining;
		mSecondsElapsed += used;
		final float percentage = mFinished ? 1 : mSecondsElapsed / mDuration;
		onSetValue(pShape, mFinished || mEaseFunction == null ? percentage : mEaseFunction.getPercentage(percentage));
		if (mFinished && mListener != null) {
			mListener.onModifierFinished(this, pShape);
		}
		return used;
	}

	@Override
	public boolean isFinished() {
		return mFinished;
	}

	/** The value at pPercentage 0 is the start value and at 1 exactly the end value. */
	protected static float interpolate(final float pFrom, final float pTo, final float pPercentage) {
		return pFrom * (1 - pPercentage) + pTo * pPercentage;
	}

	protected abstract void onSetValue(Shape pShape, float pPercentage);
}
