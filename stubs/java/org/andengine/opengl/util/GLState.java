/*
 * Stand-in for AndEngine's GLState (not the library itself): the projection and model-view
 * matrices drawing goes through, each with a stack to save and restore it. The matrices are worked
 * out in plain Java; no GL call is made.
 */
package org.andengine.opengl.util;

import android.opengl.Matrix;

import java.util.ArrayDeque;
import java.util.Deque;

public class GLState {

	private final float[] mProjectionGLMatrix = new float[16];
	private final float[] mModelViewGLMatrix = new float[16];
	private final float[] mModelViewProjectionGLMatrix = new float[16];
	private final Deque<float[]> mProjectionGLMatrixStack = new ArrayDeque<float[]>();
	private final Deque<float[]> mModelViewGLMatrixStack = new ArrayDeque<float[]>();

	public GLState() {
		Matrix.setIdentityM(mProjectionGLMatrix, 0);
		Matrix.setIdentityM(mModelViewGLMatrix, 0);
	}

	public void pushProjectionGLMatrix() {
		mProjectionGLMatrixStack.push(mProjectionGLMatrix.clone());
	}

	public void popProjectionGLMatrix() {
		System.arraycopy(mProjectionGLMatrixStack.pop(), 0, mProjectionGLMatrix, 0, 16);
	}

	/** Replaces the projection with an orthographic one onto the given box. */
	public void orthoProjectionGLMatrixf(final float pLeft, final float pRight, final float pBottom,
			final float pTop, final float pZNear, final float pZFar) {
		Matrix.orthoM(mProjectionGLMatrix, 0, pLeft, pRight, pBottom, pTop, pZNear, pZFar);
	}

	public void pushModelViewGLMatrix() {
		mModelViewGLMatrixStack.push(mModelViewGLMatrix.clone());
	}

	public void popModelViewGLMatrix() {
		System.arraycopy(mModelViewGLMatrixStack.pop(), 0, mModelViewGLMatrix, 0, 16);
	}

	public void translateModelViewGLMatrixf(final float pX, final float pY, final float pZ) {
		Matrix.translateM(mModelViewGLMatrix, 0, pX, pY, pZ);
	}

	/** The projection times the model-view, as shaders take it. */
	public float[] getModelViewProjectionGLMatrix() {
		Matrix.multiplyMM(mModelViewProjectionGLMatrix, 0, mProjectionGLMatrix, 0, mModelViewGLMatrix, 0);
		return mModelViewProjectionGLMatrix;
	}
}
