/*
 * Stand-in for AndEngine's RotationParticleModifier (not the library itself): keeps the span of a
 * particle's life, in seconds, over which its rotation, in degrees, goes from one value to another.
 */
package org.andengine.entity.particle.modifier;

import org.andengine.entity.Entity;

/**
 * Only stores the span and values; AndEngine's modifier turns each particle's rotation across it.
 */
public class RotationParticleModifier<T extends Entity> implements IParticleModifier<T> {

	private final float mFromTime;
	private final float mToTime;
	private final float mFromRotation;
	private final float mToRotation;

	public RotationParticleModifier(final float pFromTime, final float pToTime, final float pFromRotation, final float pToRotation) {
		mFromTime = pFromTime;
		mToTime = pToTime;
		mFromRotation = pFromRotation;
		mToRotation = pToRotation;
	}
}
