// Plain stand-in for the GLES1 AndEngine: position, size, rotation, scale, colour and modifiers of an entity. It draws nothing.
package org.anddev.andengine.entity.shape;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;

public abstract class Shape implements IShape {

	private final float mBaseX, mBaseY;
	private float mX, mY;
	protected float mWidth, mHeight;
	private float mRotation;
	private float mScaleX = 1, mScaleY = 1;
	private float mRed = 1, mGreen = 1, mBlue = 1, mAlpha = 1;
	private int mZIndex;
	private final ArrayList<IShapeModifier> mShapeModifiers = new ArrayList<IShapeModifier>();

	protected Shape(final float pX, final float pY, final float pWidth, final float pHeight) {
		mBaseX = mX = pX;
		mBaseY = mY = pY;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public float getX() { return mX; }
	public float getY() { return mY; }
	public float getBaseX() { return mBaseX; }
	public float getBaseY() { return mBaseY; }
	public float getWidth() { return mWidth; }
	public float getHeight() { return mHeight; }
	public float getWidthScaled() { return mWidth * mScaleX; }
	public float getHeightScaled() { return mHeight * mScaleY; }
	public float getRotation() { return mRotation; }
	public float getScaleX() { return mScaleX; }
	public float getScaleY() { return mScaleY; }
	public float getRed() { return mRed; }
	public float getGreen() { return mGreen; }
	public float getBlue() { return mBlue; }
	public float getAlpha() { return mAlpha; }

	public void setPosition(final float pX, final float pY) {
		mX = pX;
		mY = pY;
	}

	public void setPosition(final Shape pOtherShape) {
		setPosition(pOtherShape.getX(), pOtherShape.getY());
	}

	public void setWidth(final float pWidth) { mWidth = pWidth; }
	public void setHeight(final float pHeight) { mHeight = pHeight; }
	public void setRotation(final float pRotation) { mRotation = pRotation; }
	public void setAlpha(final float pAlpha) { mAlpha = pAlpha; }
	public void setZIndex(final int pZIndex) { mZIndex = pZIndex; }

	public void setScale(final float pScale) {
		setScale(pScale, pScale);
	}

	public void setScale(final float pScaleX, final float pScaleY) {
		mScaleX = pScaleX;
		mScaleY = pScaleY;
	}

	public void setColor(final float pRed, final float pGreen, final float pBlue) {
		setColor(pRed, pGreen, pBlue, mAlpha);
	}

	public void setColor(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		mRed = pRed;
		mGreen = pGreen;
		mBlue = pBlue;
		mAlpha = pAlpha;
	}

	/**
	 * Scaled bounds grow right and down from (mX, mY), and rotation is ignored; AndEngine scales
	 * and rotates about the shape's centre by default.
	 */
	public boolean contains(final float pX, final float pY) {
		return pX >= mX && pX < mX + getWidthScaled() && pY >= mY && pY < mY + getHeightScaled();
	}

	/** The scaled bounding rectangles overlap; rotation is left out. */
	public boolean collidesWith(final Shape pOtherShape) {
		return mX < pOtherShape.mX + pOtherShape.getWidthScaled() && pOtherShape.mX < mX + getWidthScaled()
				&& mY < pOtherShape.mY + pOtherShape.getHeightScaled() && pOtherShape.mY < mY + getHeightScaled();
	}

	public void addShapeModifier(final IShapeModifier pShapeModifier) {
		mShapeModifiers.add(pShapeModifier);
	}

	public void clearShapeModifiers() {
		mShapeModifiers.clear();
	}

	public void onUpdate(final float pSecondsElapsed) {
		for (final IShapeModifier modifier : new ArrayList<IShapeModifier>(mShapeModifiers)) {
			if (mShapeModifiers.contains(modifier)) {
				modifier.onUpdate(pSecondsElapsed, this);
				if (modifier.isFinished()) {
					mShapeModifiers.remove(modifier);
				}
			}
		}
	}

	/** Only a renderer would call this. */
	public void onDraw(final GL10 pGL, final Camera pCamera) {
	}
}
