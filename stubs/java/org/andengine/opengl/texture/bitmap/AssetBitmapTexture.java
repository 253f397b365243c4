/*
 * Stand-in for AndEngine's AssetBitmapTexture (not the library itself): a texture made from an
 * image in the app's assets. The asset is opened and closed again, so a missing one throws the
 * IOException here; the image is not decoded.
 */
package org.andengine.opengl.texture.bitmap;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.Texture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

public class AssetBitmapTexture extends Texture {

	private final String mAssetPath;
	private final TextureOptions mTextureOptions;

	public AssetBitmapTexture(final TextureManager pTextureManager, final AssetManager pAssetManager,
			final String pAssetPath, final TextureOptions pTextureOptions) throws IOException {
		super(pTextureManager);
		final InputStream in = pAssetManager.open(pAssetPath);
		in.close();
		mAssetPath = pAssetPath;
		mTextureOptions = pTextureOptions;
	}
}
