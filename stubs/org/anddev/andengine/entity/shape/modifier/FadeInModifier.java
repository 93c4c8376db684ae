// Plain stand-in for the GLES1 AndEngine: takes a shape's alpha from 0 to 1. It draws nothing.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.Shape;

public class FadeInModifier extends BaseShapeModifier {

	public FadeInModifier(final float pDuration) {
		super(pDuration, null, null);
	}

	@Override
	protected void onSetValue(final Shape pShape, final float pPercentage) {
		pShape.setAlpha(pPercentage);
	}
}
