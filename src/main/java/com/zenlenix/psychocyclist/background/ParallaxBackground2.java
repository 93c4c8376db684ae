/*
 * Draws a solid colour background with layers of repeating shapes that scroll sideways at
 * different rates. One parallax value is set from outside or advanced by a subclass. On each draw,
 * every layer multiplies that value by its own factor, wraps the result into one shape width and
 * tiles the shape across the camera width. Layers sit in a list with a separate count that the add
 * and remove methods keep in step. The layer shapes can also be tested for collision with a
 * sprite.
 */
package com.zenlenix.psychocyclist.background;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.Sprite;

public class ParallaxBackground2 extends ColorBackground {
	// ===========================================================
	// Fields
	// ===========================================================

	protected float mParallaxValue;

	private final ArrayList<ParallaxEntity2> mParallaxEntities = new ArrayList<ParallaxEntity2>();
	/**
	 * Must equal the list size, because drawing loops up to this count rather than over the list.
	 */
	private int mParallaxEntityCount;
	private boolean paused = false;
	// ===========================================================
	// Constructors
	// ===========================================================

	public ParallaxBackground2(final float pRed, final float pGreen, final float pBlue) {
		super(pRed, pGreen, pBlue);
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public void setParallaxValue(final float pParallaxValue) {
		this.mParallaxValue = pParallaxValue;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public void onDraw(final GL10 pGL, final Camera pCamera) {
		// Fills the colour first so the layers are drawn over it.
		super.onDraw(pGL, pCamera);

		final float parallaxValue = this.mParallaxValue;
		final ArrayList<ParallaxEntity2> parallaxEntities = this.mParallaxEntities;
		final int parallaxEntityCount = this.mParallaxEntityCount;
		// Layers draw in the order they were added, so later layers are painted over earlier ones.
		for(int i = 0; i < parallaxEntityCount; i++) {
			parallaxEntities.get(i).onDraw(pGL, parallaxValue, pCamera, paused);
		}
	}
	// ===========================================================
	// Methods
	// ===========================================================

	public void addParallaxEntity(final ParallaxEntity2 pParallaxEntity) {
		this.mParallaxEntities.add(pParallaxEntity);
		this.mParallaxEntityCount++;
	}

	public boolean removeParallaxEntity( final ParallaxEntity2 pParallaxEntity ) {
		// Removes only the first matching entry, and the count drops only when something was
		// actually removed, which keeps it equal to the list size.
		final boolean removed = this.mParallaxEntities.remove(pParallaxEntity);
		if(removed) {
			this.mParallaxEntityCount--;
		}
		return removed;
	}
	
	
	public boolean checkCollisionWithParallax( Sprite sprite ){
		// Returns at the first layer whose shape collides; with no layers the result is false.
		for (ParallaxEntity2 currPE : mParallaxEntities) {
			if( currPE.detectCollision( sprite ) )
				return true;
		}
		return false;
	}
	
	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================

	public static class ParallaxEntity2 {
		// ===========================================================
		// Fields
		// ===========================================================
		final float mParallaxFactor;
		final Shape mShape;


		// ===========================================================
		// Constructors
		// ===========================================================

		public ParallaxEntity2(final float pParallaxFactor, final Shape pShape) {
			this.mParallaxFactor = pParallaxFactor;
			this.mShape = pShape;
		}

		// ===========================================================
		// Methods for/from SuperClass/Interfaces
		// ===========================================================

		public void onDraw(final GL10 pGL, final float pParallaxValue, final Camera pCamera, boolean paused) {

			// The translations below are undone by the matching pop, so the next layer starts from
			// the same matrix.
			pGL.glPushMatrix();
			{
				final float cameraWidth = pCamera.getWidth();
				final float shapeWidthScaled = this.mShape.getWidthScaled();
				// Java's % keeps the sign of the dividend, so the remainder lies strictly between
				// minus and plus one shape width.
				float baseOffset = (pParallaxValue * this.mParallaxFactor) % shapeWidthScaled;

				// Shifts a positive remainder left by one width so the first tile starts at or
				// left of 0; for example, value 100, factor 1 and width 300 give 100, then -200.
				while(baseOffset > 0) {
					baseOffset -= shapeWidthScaled;
				}
				pGL.glTranslatef(baseOffset, 0, 0);

				float currentMaxX = baseOffset;


				// Draws at least once, then repeats while the right edge is short of the camera
				// width; for example, offset -200, width 300 and camera 480 draw tiles at -200,
				// 100 and 400.
				do {

					this.mShape.onDraw(pGL, pCamera);
					pGL.glTranslatef(shapeWidthScaled, 0, 0);
					currentMaxX += shapeWidthScaled;
				} while(currentMaxX < cameraWidth);
			}
			pGL.glPopMatrix();
		}

		// ===========================================================
		// Methods
		// ===========================================================

		public boolean detectCollision( Sprite sprite ){
			// Delegates to the shape's own collision test against the sprite.
			return mShape.collidesWith( sprite );
		}
	}

}
