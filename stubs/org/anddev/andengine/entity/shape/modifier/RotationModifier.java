// Plain stand-in for the GLES1 AndEngine: turns a shape from one angle to another. It draws nothing.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.Shape;

public class RotationModifier extends BaseShapeModifier {

	private final float mFromRotation, mToRotation;

	public RotationModifier(final float pDuration, final float pFromRotation, final float pToRotation) {
		super(pDuration, null, null);
		mFromRotation = pFromRotation;
		mToRotation = pToRotation;
	}

	@Override
	protected void onSetValue(final Shape pShape, final float pPercentage) {
		pShape.setRotation(interpolate(mFromRotation, mToRotation, pPercentage));
	}
}
