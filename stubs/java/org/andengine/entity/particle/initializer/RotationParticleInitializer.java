/*
 * Stand-in for AndEngine's RotationParticleInitializer (not the library itself): keeps
 * the rotation range, in degrees, given to new particles.
 */
package org.andengine.entity.particle.initializer;

import org.andengine.entity.Entity;

public class RotationParticleInitializer<T extends Entity> implements IParticleInitializer<T> {

	private final float mMinimumRotation;
	private final float mMaximumRotation;

	public RotationParticleInitializer(final float pRotation) {
		this(pRotation, pRotation);
	}

	public RotationParticleInitializer(final float pMinimumRotation, final float pMaximumRotation) {
		mMinimumRotation = pMinimumRotation;
		mMaximumRotation = pMaximumRotation;
	}
}
