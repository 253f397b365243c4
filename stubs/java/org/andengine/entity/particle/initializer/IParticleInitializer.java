/*
 * Stand-in for AndEngine's IParticleInitializer (not the library itself): the type of what sets up
 * a new particle. No particles are made here, so it asks for nothing.
 */
package org.andengine.entity.particle.initializer;

public interface IParticleInitializer<T> {
}
