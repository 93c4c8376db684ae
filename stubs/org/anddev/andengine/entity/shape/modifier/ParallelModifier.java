// Plain stand-in for the GLES1 AndEngine: runs modifiers together until all have ended. It draws nothing.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.Shape;

public class ParallelModifier implements IShapeModifier {

	private final IShapeModifier[] mShapeModifiers;

	public ParallelModifier(final IShapeModifier... pShapeModifiers) {
		mShapeModifiers = pShapeModifiers;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final Shape pShape) {
		float used = 0;
		for (final IShapeModifier modifier : mShapeModifiers) {
			if (!modifier.isFinished()) {
				used = Math.max(used, modifier.onUpdate(pSecondsElapsed, pShape));
			}
		}
		return used;
	}

	@Override
	public boolean isFinished() {
		for (final IShapeModifier modifier : mShapeModifiers) {
			if (!modifier.isFinished()) {
				return false;
			}
		}
		return true;
	}
}
