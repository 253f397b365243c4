/*
 * Stand-in for AndEngine's RenderOptions (not the library itself): keeps whether dithering is
 * asked for.
 */
package org.andengine.engine.options;

public class RenderOptions {

	private boolean mDithering;

	public void setDithering(final boolean pDithering) {
		mDithering = pDithering;
	}
}
