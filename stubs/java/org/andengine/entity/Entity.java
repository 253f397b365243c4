/*
 * Stand-in for AndEngine's Entity (not the library itself): a node of the scene that keeps its
 * position, scale and children. It draws nothing.
 */
package org.andengine.entity;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.camera.Camera;
import org.andengine.opengl.util.GLState;

public class Entity {

	private float mX;
	private float mY;
	private float mScaleX = 1;
	private float mScaleY = 1;
	private final List<Entity> mChildren = new ArrayList<Entity>();

	public Entity() {
		this(0, 0);
	}

	public Entity(final float pX, final float pY) {
		mX = pX;
		mY = pY;
	}

	public float getX() {
		return mX;
	}

	public void setX(final float pX) {
		mX = pX;
	}

	public void setPosition(final float pX, final float pY) {
		mX = pX;
		mY = pY;
	}

	public void setScale(final float pScale) {
		mScaleX = pScale;
		mScaleY = pScale;
	}

	public void setScaleX(final float pScaleX) {
		mScaleX = pScaleX;
	}

	public void setScaleY(final float pScaleY) {
		mScaleY = pScaleY;
	}

	public void attachChild(final Entity pEntity) {
		// AndEngine throws when pEntity already has a parent. This stub adds it anyway, even a
		// second time.
		mChildren.add(pEntity);
	}

	/** Returns false when pEntity is not a child, null included. */
	public boolean detachChild(final Entity pEntity) {
		return mChildren.remove(pEntity);
	}

	/** Nothing is rendered by this stand-in. */
	public void onDraw(final GLState pGLState, final Camera pCamera) {
	}
}
