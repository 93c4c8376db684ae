// Plain stand-in for the GLES1 AndEngine: fonts are measured with Paint, so there is nothing to load. It draws nothing.
package org.anddev.andengine.opengl.font;

public class FontManager {

	/**
	 * Does nothing, whereas AndEngine keeps the font so that its glyphs can be uploaded.
	 */
	public void loadFont(final Font pFont) {
	}
}
