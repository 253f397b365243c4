/*
 * Stand-in for AndEngine's TextureRegion (not the library itself): keeps its texture and the point
 * on it where the region starts.
 */
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public class TextureRegion implements ITextureRegion {

	private final ITexture mTexture;
	private final float mTextureX;
	private final float mTextureY;

	public TextureRegion(final ITexture pTexture, final float pTextureX, final float pTextureY) {
		mTexture = pTexture;
		mTextureX = pTextureX;
		mTextureY = pTextureY;
	}
}
