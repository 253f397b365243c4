/*
 * Stand-in for AndEngine's ScaleParticleInitializer (not the library itself): keeps
 * the scale range given to new particles.
 */
package org.andengine.entity.particle.initializer;

import org.andengine.entity.Entity;

public class ScaleParticleInitializer<T extends Entity> implements IParticleInitializer<T> {

	private final float mMinimumScale;
	private final float mMaximumScale;

	public ScaleParticleInitializer(final float pMinimumScale, final float pMaximumScale) {
		mMinimumScale = pMinimumScale;
		mMaximumScale = pMaximumScale;
	}
}
