/*
 * Stand-in for AndEngine's TextureManager (not the library itself): keeps the textures loaded
 * through it.
 */
package org.andengine.opengl.texture;

import java.util.LinkedHashSet;
import java.util.Set;

public class TextureManager {

	private final Set<ITexture> mTexturesLoaded = new LinkedHashSet<ITexture>();

	/** Returns false when pTexture was loaded already. */
	public boolean loadTexture(final ITexture pTexture) {
		return mTexturesLoaded.add(pTexture);
	}
}
