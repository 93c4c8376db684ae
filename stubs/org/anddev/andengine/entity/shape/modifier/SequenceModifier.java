// Plain stand-in for the GLES1 AndEngine: runs modifiers one after another, then calls its listener. It draws nothing.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.Shape;

public class SequenceModifier implements IShapeModifier {

	private final IShapeModifierListener mListener;
	private final IShapeModifier[] mShapeModifiers;
	private int mCurrentIndex;

	public SequenceModifier(final IShapeModifierListener pListener, final IShapeModifier... pShapeModifiers) {
		mListener = pListener;
		mShapeModifiers = pShapeModifiers;
	}

	/** Time left over when one modifier ends goes on to the next. */
	@Override
	public float onUpdate(final float pSecondsElapsed, final Shape pShape) {
		float used = 0;
		while (mCurrentIndex < mShapeModifiers.length) {
			used += mShapeModifiers[mCurrentIndex].onUpdate(pSecondsElapsed - used, pShape);
			if (!mShapeModifiers[mCurrentIndex].isFinished()) {
				return used;
			}
			mCurrentIndex++;
		}
		if (mListener != null) {
			mListener.onModifierFinished(this, pShape);
		}
		return used;
	}

	@Override
	public boolean isFinished() {
		return mCurrentIndex == mShapeModifiers.length;
	}
}
