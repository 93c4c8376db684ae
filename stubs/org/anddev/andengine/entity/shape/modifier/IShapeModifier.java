// Plain stand-in for the GLES1 AndEngine: changes a shape over time. It draws nothing.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.Shape;

public interface IShapeModifier {

	interface IShapeModifierListener {
		void onModifierFinished(IShapeModifier pShapeModifier, IShape pShape);
	}

	/** Returns the seconds it used, at most pSecondsElapsed. */
	float onUpdate(float pSecondsElapsed, Shape pShape);

	boolean isFinished();
}
