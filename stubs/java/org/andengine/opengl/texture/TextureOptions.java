/*
 * Stand-in for AndEngine's TextureOptions (not the library itself): the filtering a texture is
 * sampled with and whether its colours are premultiplied by alpha, as the constants the wallpapers
 * use.
 */
package org.andengine.opengl.texture;

import android.opengl.GLES20;

public class TextureOptions {

	public static final TextureOptions BILINEAR = new TextureOptions(GLES20.GL_LINEAR, GLES20.GL_LINEAR, false);
	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions(GLES20.GL_LINEAR, GLES20.GL_LINEAR, true);

	private final int mMinFilter;
	private final int mMagFilter;
	private final boolean mPreMultiplyAlpha;

	private TextureOptions(final int pMinFilter, final int pMagFilter, final boolean pPreMultiplyAlpha) {
		mMinFilter = pMinFilter;
		mMagFilter = pMagFilter;
		mPreMultiplyAlpha = pPreMultiplyAlpha;
	}
}
