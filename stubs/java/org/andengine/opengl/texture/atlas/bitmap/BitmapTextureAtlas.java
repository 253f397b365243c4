/*
 * Stand-in for AndEngine's BitmapTextureAtlas (not the library itself): a texture of a given size
 * holding images placed at points on it. It keeps those placements until they are cleared.
 */
package org.andengine.opengl.texture.atlas.bitmap;

import java.util.ArrayList;
import java.util.List;

import org.andengine.opengl.texture.Texture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

public class BitmapTextureAtlas extends Texture {

	private final int mWidth;
	private final int mHeight;
	private final TextureOptions mTextureOptions;
	private final List<Placement> mTextureAtlasSources = new ArrayList<Placement>();

	public BitmapTextureAtlas(final TextureManager pTextureManager, final int pWidth, final int pHeight,
			final TextureOptions pTextureOptions) {
		super(pTextureManager);
		mWidth = pWidth;
		mHeight = pHeight;
		mTextureOptions = pTextureOptions;
	}

	/**
	 * No bounds check here; AndEngine's atlas throws IllegalArgumentException for a source outside
	 * it.
	 */
	void addTextureAtlasSource(final Object pSource, final int pX, final int pY) {
		mTextureAtlasSources.add(new Placement(pSource, pX, pY));
	}

	public void clearTextureAtlasSources() {
		mTextureAtlasSources.clear();
	}

	/** A placed image: its source (an asset path or a file source) and the point it sits at. */
	private static final class Placement {

		final Object mSource;
		final int mX;
		final int mY;

		Placement(final Object pSource, final int pX, final int pY) {
			mSource = pSource;
			mX = pX;
			mY = pY;
		}
	}
}
