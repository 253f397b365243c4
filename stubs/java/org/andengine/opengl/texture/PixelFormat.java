/*
 * Stand-in for AndEngine's PixelFormat (not the library itself): the pixel layout a render texture
 * is made with.
 */
package org.andengine.opengl.texture;

public enum PixelFormat {
	RGBA_8888
}
