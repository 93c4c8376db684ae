// Plain stand-in for the GLES1 AndEngine: a rectangle of a texture, sized from its image. It draws nothing.
package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.Texture;

public class TextureRegion {

	private final int mWidth, mHeight;

	/**
	 * Drops the texture and position, which AndEngine keeps for texture coordinates.
	 */
	public TextureRegion(final Texture pTexture, final int pX, final int pY, final int pWidth, final int pHeight) {
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}
}
