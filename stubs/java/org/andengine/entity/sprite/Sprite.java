/*
 * Stand-in for AndEngine's Sprite (not the library itself): an entity showing a texture region; it
 * keeps the region and the shader program it is to be drawn with. It draws nothing.
 */
package org.andengine.entity.sprite;

import org.andengine.entity.Entity;
import org.andengine.opengl.shader.ShaderProgram;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Sprite extends Entity {

	private final ITextureRegion mTextureRegion;
	private ShaderProgram mShaderProgram;

	/**
	 * The manager is ignored here; AndEngine's Sprite builds its vertex buffer with it.
	 */
	public Sprite(final float pX, final float pY, final ITextureRegion pTextureRegion,
			final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY);
		mTextureRegion = pTextureRegion;
	}

	public void setShaderProgram(final ShaderProgram pShaderProgram) {
		mShaderProgram = pShaderProgram;
	}
}
