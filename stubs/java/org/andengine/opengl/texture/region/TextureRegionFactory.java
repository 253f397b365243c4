/*
 * Stand-in for AndEngine's TextureRegionFactory (not the library itself): returns the region
 * covering a whole texture.
 */
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public final class TextureRegionFactory {

	private TextureRegionFactory() {
	}

	public static ITextureRegion extractFromTexture(final ITexture pTexture) {
		return new TextureRegion(pTexture, 0, 0);
	}
}
