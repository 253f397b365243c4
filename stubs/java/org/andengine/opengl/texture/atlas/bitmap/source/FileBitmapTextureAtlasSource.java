/*
 * Stand-in for AndEngine's FileBitmapTextureAtlasSource (not the library itself): an image file to
 * be placed on an atlas. It keeps the file; nothing is read from it here.
 */
package org.andengine.opengl.texture.atlas.bitmap.source;

import java.io.File;

public class FileBitmapTextureAtlasSource {

	private final File mFile;

	private FileBitmapTextureAtlasSource(final File pFile) {
		mFile = pFile;
	}

	public static FileBitmapTextureAtlasSource create(final File pFile) {
		return new FileBitmapTextureAtlasSource(pFile);
	}
}
