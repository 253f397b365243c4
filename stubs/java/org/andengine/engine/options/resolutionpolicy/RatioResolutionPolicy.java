/*
 * Stand-in for AndEngine's RatioResolutionPolicy (not the library itself): keeps the width to
 * height ratio the surface is to keep.
 */
package org.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy {

	private final float mRatio;

	public RatioResolutionPolicy(final float pWidthRatio, final float pHeightRatio) {
		mRatio = pWidthRatio / pHeightRatio;
	}
}
