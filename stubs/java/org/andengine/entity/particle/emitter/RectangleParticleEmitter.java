/*
 * Stand-in for AndEngine's RectangleParticleEmitter (not the library itself): keeps the centre and
 * size of the rectangle particles are to spawn in.
 */
package org.andengine.entity.particle.emitter;

public class RectangleParticleEmitter {

	private final float mCenterX;
	private final float mCenterY;
	private final float mWidth;
	private final float mHeight;

	public RectangleParticleEmitter(final float pCenterX, final float pCenterY, final float pWidth, final float pHeight) {
		mCenterX = pCenterX;
		mCenterY = pCenterY;
		mWidth = pWidth;
		mHeight = pHeight;
	}
}
