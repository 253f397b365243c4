/*
 * Stand-in for AndEngine's ITextureRegion (not the library itself): the part of a texture a sprite
 * or particle shows. The wallpapers only hand regions on.
 */
package org.andengine.opengl.texture.region;

public interface ITextureRegion {
}
