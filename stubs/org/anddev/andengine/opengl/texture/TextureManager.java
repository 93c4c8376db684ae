// Plain stand-in for the GLES1 AndEngine: textures are never uploaded, so loading does nothing. It draws nothing.
package org.anddev.andengine.opengl.texture;

public class TextureManager {

	/**
	 * Does nothing, whereas AndEngine queues the texture for upload.
	 */
	public void loadTexture(final Texture pTexture) {
	}

	public void loadTextures(final Texture... pTextures) {
	}
}
