/*
 * Stand-in for AndEngine's RenderTexture (not the library itself): a texture of a given size that
 * frames can be drawn into between begin and end, set up by init and released by destroy. Nothing
 * is drawn here, so these calls only keep whether it is set up and capturing.
 */
package org.andengine.opengl.texture.render;

import org.andengine.opengl.texture.PixelFormat;
import org.andengine.opengl.texture.Texture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.util.GLState;
import org.andengine.util.color.Color;

public class RenderTexture extends Texture {

	private final int mWidth;
	private final int mHeight;
	private final PixelFormat mPixelFormat;
	private boolean mInitialized;
	private boolean mCapturing;

	public RenderTexture(final TextureManager pTextureManager, final int pWidth, final int pHeight,
			final PixelFormat pPixelFormat) {
		super(pTextureManager);
		mWidth = pWidth;
		mHeight = pHeight;
		mPixelFormat = pPixelFormat;
	}

	public void init(final GLState pGLState) {
		mInitialized = true;
	}

	/** Releases what init set up. */
	public void destroy(final GLState pGLState) {
		mInitialized = false;
	}

	public void begin(final GLState pGLState, final boolean pFlipped, final boolean pAppend, final Color pClearColor) {
		mCapturing = true;
	}

	public void end(final GLState pGLState) {
		mCapturing = false;
	}
}
