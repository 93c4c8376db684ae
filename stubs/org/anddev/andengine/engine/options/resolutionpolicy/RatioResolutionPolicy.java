// Plain stand-in for the GLES1 AndEngine: the surface keeps the given aspect ratio; nothing is rendered. It draws nothing.
package org.anddev.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy {

	/**
	 * Ratios are ignored here; AndEngine's policy sizes the view to them.
	 */
	public RatioResolutionPolicy(final float pWidthRatio, final float pHeightRatio) {
	}
}
