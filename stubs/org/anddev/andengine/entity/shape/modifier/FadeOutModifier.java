// Plain stand-in for the GLES1 AndEngine: takes a shape's alpha from 1 to 0. It draws nothing.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.Shape;

public class FadeOutModifier extends BaseShapeModifier {

	public FadeOutModifier(final float pDuration) {
		super(pDuration, null, null);
	}

	@Override
	protected void onSetValue(final Shape pShape, final float pPercentage) {
		pShape.setAlpha(1 - pPercentage);
	}
}
