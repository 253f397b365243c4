/*
 * Stand-in for AndEngine's ShaderProgram (not the library itself): a GL program made from a vertex
 * and a fragment shader's source. Subclasses hook into linking and binding to set their attribute
 * and uniform locations. This stand-in makes no GL calls: nothing is compiled, the program id stays
 * 0, and link and bind do nothing of their own.
 */
package org.andengine.opengl.shader;

import org.andengine.opengl.util.GLState;

public class ShaderProgram {

	private final String mVertexShaderSource;
	private final String mFragmentShaderSource;
	/** The GL name of the linked program. */
	protected int mProgramID;

	public ShaderProgram(final String pVertexShaderSource, final String pFragmentShaderSource) {
		mVertexShaderSource = pVertexShaderSource;
		mFragmentShaderSource = pFragmentShaderSource;
	}

	/** Links the compiled shaders into mProgramID. */
	protected void link(final GLState pGLState) {
	}

	/** Makes the program current for the next draw. */
	public void bind(final GLState pGLState) {
	}
}
