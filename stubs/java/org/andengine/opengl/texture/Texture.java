/*
 * Stand-in for AndEngine's Texture (not the library itself): the common part of the textures,
 * which load by handing themselves to their TextureManager. No pixels go to a GPU here.
 */
package org.andengine.opengl.texture;

public abstract class Texture implements ITexture {

	private final TextureManager mTextureManager;

	protected Texture(final TextureManager pTextureManager) {
		mTextureManager = pTextureManager;
	}

	@Override
	public void load() {
		mTextureManager.loadTexture(this);
	}
}
