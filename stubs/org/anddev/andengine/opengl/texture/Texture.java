// Plain stand-in for the GLES1 AndEngine: the size of a texture that regions are placed in. It draws nothing.
package org.anddev.andengine.opengl.texture;

public class Texture {

	/**
	 * Ignores every argument, whereas AndEngine stores them and requires power-of-two sides.
	 */
	public Texture(final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
	}
}
