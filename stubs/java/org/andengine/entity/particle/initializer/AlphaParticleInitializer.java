/*
 * Stand-in for AndEngine's AlphaParticleInitializer (not the library itself): keeps
 * the alpha range given to new particles.
 */
package org.andengine.entity.particle.initializer;

import org.andengine.entity.Entity;

public class AlphaParticleInitializer<T extends Entity> implements IParticleInitializer<T> {

	private final float mMinimumAlpha;
	private final float mMaximumAlpha;

	public AlphaParticleInitializer(final float pMinimumAlpha, final float pMaximumAlpha) {
		mMinimumAlpha = pMinimumAlpha;
		mMaximumAlpha = pMaximumAlpha;
	}
}
