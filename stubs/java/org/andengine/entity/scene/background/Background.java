/*
 * Stand-in for AndEngine's Background (not the library itself): a scene background of one colour,
 * kept as red, green and blue in 0..1. Clearing the screen to it is GL work, which this stand-in
 * does not do.
 */
package org.andengine.entity.scene.background;

import org.andengine.engine.camera.Camera;
import org.andengine.opengl.util.GLState;

public class Background {

	private final float mRed;
	private final float mGreen;
	private final float mBlue;

	public Background(final float pRed, final float pGreen, final float pBlue) {
		mRed = pRed;
		mGreen = pGreen;
		mBlue = pBlue;
	}

	public void onDraw(final GLState pGLState, final Camera pCamera) {
	}
}
