package com.valdario.lwpnew.wpservice;

import java.util.ArrayList;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.Background;
import org.andengine.opengl.util.GLState;

/**
 * A plain colour background with entities drawn over it, each moved by the parallax values times
 * its own factors. The services set the values from the accelerometer, so a layer with factors of
 * 0.1 moves one tenth of the value.
 */
public class ParallaxBackground2d extends Background {

	/**
	 * Layers are drawn in the order they were attached, so later ones cover earlier ones.
	 */
	private final ArrayList<ParallaxBackground2dEntity> mParallaxEntities = new ArrayList<ParallaxBackground2dEntity>();
	private float mParallaxValueX;
	private float mParallaxValueY;

	public ParallaxBackground2d(float red, float green, float blue) {
		// Colour components run from 0 to 1.
		super(red, green, blue);
	}

	public void attachParallaxEntity(ParallaxBackground2dEntity parallaxEntity) {
		mParallaxEntities.add(parallaxEntity);
	}

	/**
	 * The values are kept until the next call, and every frame reads them.
	 */
	public void setParallaxValue(float parallaxValueX, float parallaxValueY) {
		mParallaxValueX = parallaxValueX;
		mParallaxValueY = parallaxValueY;
	}

	@Override
	public void onDraw(GLState pGLState, Camera pCamera) {
		// The colour goes first, then the layers in the order they were attached.
		super.onDraw(pGLState, pCamera);
		for (ParallaxBackground2dEntity parallaxEntity : mParallaxEntities) {
			parallaxEntity.onDraw(pGLState, pCamera, mParallaxValueX, mParallaxValueY);
		}
	}

	/**
	 * One layer: the entity and how strongly it follows the parallax values on each axis.
	 */
	public static class ParallaxBackground2dEntity {

		final float mParallaxFactorX;
		final float mParallaxFactorY;
		final Entity mEntity;

		/**
		 * A factor of 0 keeps the layer still on that axis. With a value of 20 and a factor of
		 * 0.5, the layer shifts 10.
		 */
		public ParallaxBackground2dEntity(float parallaxFactorX, float parallaxFactorY, Entity entity) {
			mParallaxFactorX = parallaxFactorX;
			mParallaxFactorY = parallaxFactorY;
			mEntity = entity;
		}

		void onDraw(GLState pGLState, Camera pCamera, float parallaxValueX, float parallaxValueY) {
			// The shift applies to this layer only; the saved matrix is restored for the next one.
			pGLState.pushModelViewGLMatrix();
			pGLState.translateModelViewGLMatrixf(mParallaxFactorX * parallaxValueX,
					mParallaxFactorY * parallaxValueY, 0);
			mEntity.onDraw(pGLState, pCamera);
			pGLState.popModelViewGLMatrix();
		}
	}
}
