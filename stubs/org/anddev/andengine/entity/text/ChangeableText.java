// Plain stand-in for the GLES1 AndEngine: text that can change, up to a given length. It draws nothing.
package org.anddev.andengine.entity.text;

import org.anddev.andengine.opengl.font.Font;

public class ChangeableText extends Text {

	private final int mMaxCharacters;

	public ChangeableText(final float pX, final float pY, final Font pFont, final String pText,
			final int pMaxCharacters) {
		super(pX, pY, pFont, pText);
		mMaxCharacters = pMaxCharacters;
	}

	/** Characters past the maximum are cut off. */
	public void setText(final String pText) {
		mText = pText.length() > mMaxCharacters ? pText.substring(0, mMaxCharacters) : pText;
		mWidth = mFont.getStringWidth(mText);
	}
}
