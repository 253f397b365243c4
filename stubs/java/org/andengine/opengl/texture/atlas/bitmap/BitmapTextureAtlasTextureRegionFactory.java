/*
 * Stand-in for AndEngine's BitmapTextureAtlasTextureRegionFactory (not the library itself): places
 * an image from the assets or from a file source on an atlas and returns the region at that point.
 */
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;

import org.andengine.opengl.texture.atlas.bitmap.source.FileBitmapTextureAtlasSource;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;

public final class BitmapTextureAtlasTextureRegionFactory {

	private BitmapTextureAtlasTextureRegionFactory() {
	}

	public static ITextureRegion createFromAsset(final BitmapTextureAtlas pBitmapTextureAtlas,
			final Context pContext, final String pAssetPath, final int pX, final int pY) {
		pBitmapTextureAtlas.addTextureAtlasSource(pAssetPath, pX, pY);
		// The region has no size here; AndEngine's takes the image's width and height.
		return new TextureRegion(pBitmapTextureAtlas, pX, pY);
	}

	public static ITextureRegion createFromSource(final BitmapTextureAtlas pBitmapTextureAtlas,
			final FileBitmapTextureAtlasSource pSource, final int pX, final int pY) {
		pBitmapTextureAtlas.addTextureAtlasSource(pSource, pX, pY);
		return new TextureRegion(pBitmapTextureAtlas, pX, pY);
	}
}
