/*
 * Stand-in for AndEngine's IParticleModifier (not the library itself): the type of what changes a
 * particle over its life. No particles live here, so it asks for nothing.
 */
package org.andengine.entity.particle.modifier;

public interface IParticleModifier<T> {
}
