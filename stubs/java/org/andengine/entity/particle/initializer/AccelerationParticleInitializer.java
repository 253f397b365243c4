/*
 * Stand-in for AndEngine's AccelerationParticleInitializer (not the library itself): keeps
 * the acceleration range given to new particles, on X and Y.
 */
package org.andengine.entity.particle.initializer;

import org.andengine.entity.Entity;

public class AccelerationParticleInitializer<T extends Entity> implements IParticleInitializer<T> {

	private final float mMinimumAccelerationX;
	private final float mMaximumAccelerationX;
	private final float mMinimumAccelerationY;
	private final float mMaximumAccelerationY;

	/** A fixed value on each axis. */
	public AccelerationParticleInitializer(final float pAccelerationX, final float pAccelerationY) {
		this(pAccelerationX, pAccelerationX, pAccelerationY, pAccelerationY);
	}

	public AccelerationParticleInitializer(final float pMinimumAccelerationX, final float pMaximumAccelerationX,
			final float pMinimumAccelerationY, final float pMaximumAccelerationY) {
		mMinimumAccelerationX = pMinimumAccelerationX;
		mMaximumAccelerationX = pMaximumAccelerationX;
		mMinimumAccelerationY = pMinimumAccelerationY;
		mMaximumAccelerationY = pMaximumAccelerationY;
	}
}
