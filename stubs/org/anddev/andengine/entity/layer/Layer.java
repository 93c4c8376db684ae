// Plain stand-in for the GLES1 AndEngine: an ordered list of entities updated on each tick. It draws nothing.
package org.anddev.andengine.entity.layer;

import java.util.ArrayList;

import org.anddev.andengine.entity.shape.Shape;

public class Layer {

	private final ArrayList<Shape> mEntities = new ArrayList<Shape>();

	public void addEntity(final Shape pEntity) {
		mEntities.add(pEntity);
	}

	public boolean removeEntity(final Shape pEntity) {
		return mEntities.remove(pEntity);
	}

	/** Entities added or removed while the tick runs take part from the next tick on. */
	public void onUpdate(final float pSecondsElapsed) {
		for (final Shape entity : new ArrayList<Shape>(mEntities)) {
			if (mEntities.contains(entity)) {
				entity.onUpdate(pSecondsElapsed);
			}
		}
	}
}
