/*
 * Stand-in for AndEngine's VertexBufferObjectManager (not the library itself). Vertex buffers live
 * on the GPU, which this stand-in does not use; the wallpapers only hand the manager on to their
 * sprites and particle systems.
 */
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
