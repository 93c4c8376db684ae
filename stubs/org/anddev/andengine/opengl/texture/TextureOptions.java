// Plain stand-in for the GLES1 AndEngine: texture filtering options, which nothing reads here. It draws nothing.
package org.anddev.andengine.opengl.texture;

public class TextureOptions {

	/**
	 * Both hold no settings, unlike AndEngine, whose options differ in filtering.
	 */
	public static final TextureOptions DEFAULT = new TextureOptions();
	public static final TextureOptions BILINEAR = new TextureOptions();
}
