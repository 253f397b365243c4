/*
 * Stand-in for AndEngine's ITexture (not the library itself): a texture that can be loaded.
 */
package org.andengine.opengl.texture;

public interface ITexture {

	void load();
}
