/*
 * Stand-in for AndEngine's VelocityParticleInitializer (not the library itself): keeps
 * the velocity range given to new particles, on X and Y.
 */
package org.andengine.entity.particle.initializer;

import org.andengine.entity.Entity;

public class VelocityParticleInitializer<T extends Entity> implements IParticleInitializer<T> {

	private final float mMinimumVelocityX;
	private final float mMaximumVelocityX;
	private final float mMinimumVelocityY;
	private final float mMaximumVelocityY;

	/** The same value on both axes. */
	public VelocityParticleInitializer(final float pVelocity) {
		this(pVelocity, pVelocity, pVelocity, pVelocity);
	}

	public VelocityParticleInitializer(final float pMinimumVelocityX, final float pMaximumVelocityX,
			final float pMinimumVelocityY, final float pMaximumVelocityY) {
		mMinimumVelocityX = pMinimumVelocityX;
		mMaximumVelocityX = pMaximumVelocityX;
		mMinimumVelocityY = pMinimumVelocityY;
		mMaximumVelocityY = pMaximumVelocityY;
	}
}
