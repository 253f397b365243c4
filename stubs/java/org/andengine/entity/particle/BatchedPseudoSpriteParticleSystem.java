/*
 * Stand-in for AndEngine's BatchedPseudoSpriteParticleSystem (not the library itself): an entity
 * that keeps its emitter, spawn rates, particle cap, texture region and blend function, and the
 * initializers and modifiers added to it and removed from it. No particles are spawned or drawn.
 */
package org.andengine.entity.particle;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.particle.emitter.RectangleParticleEmitter;
import org.andengine.entity.particle.initializer.IParticleInitializer;
import org.andengine.entity.particle.modifier.IParticleModifier;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class BatchedPseudoSpriteParticleSystem extends Entity {

	private final RectangleParticleEmitter mParticleEmitter;
	private final float mRateMinimum;
	private final float mRateMaximum;
	private final int mParticlesMaximum;
	private final ITextureRegion mTextureRegion;
	private final List<IParticleInitializer<Entity>> mParticleInitializers = new ArrayList<IParticleInitializer<Entity>>();
	private final List<IParticleModifier<Entity>> mParticleModifiers = new ArrayList<IParticleModifier<Entity>>();
	private int mBlendFunctionSource;
	private int mBlendFunctionDestination;

	public BatchedPseudoSpriteParticleSystem(final RectangleParticleEmitter pParticleEmitter,
			final float pRateMinimum, final float pRateMaximum, final int pParticlesMaximum,
			final ITextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		mParticleEmitter = pParticleEmitter;
		mRateMinimum = pRateMinimum;
		mRateMaximum = pRateMaximum;
		mParticlesMaximum = pParticlesMaximum;
		mTextureRegion = pTextureRegion;
	}

	public void setBlendFunction(final int pBlendFunctionSource, final int pBlendFunctionDestination) {
		mBlendFunctionSource = pBlendFunctionSource;
		mBlendFunctionDestination = pBlendFunctionDestination;
	}

	public void addParticleInitializer(final IParticleInitializer<Entity> pParticleInitializer) {
		mParticleInitializers.add(pParticleInitializer);
	}

	/** Returns false when pParticleInitializer was not added, null included. */
	public boolean removeParticleInitializer(final IParticleInitializer<Entity> pParticleInitializer) {
		return mParticleInitializers.remove(pParticleInitializer);
	}

	public void addParticleModifier(final IParticleModifier<Entity> pParticleModifier) {
		mParticleModifiers.add(pParticleModifier);
	}
}
