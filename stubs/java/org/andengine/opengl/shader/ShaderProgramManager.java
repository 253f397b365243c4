/*
 * Stand-in for AndEngine's ShaderProgramManager (not the library itself): keeps the shader
 * programs loaded through it.
 */
package org.andengine.opengl.shader;

import java.util.LinkedHashSet;
import java.util.Set;

public class ShaderProgramManager {

	private final Set<ShaderProgram> mShaderProgramsLoaded = new LinkedHashSet<ShaderProgram>();

	public void loadShaderProgram(final ShaderProgram pShaderProgram) {
		mShaderProgramsLoaded.add(pShaderProgram);
	}
}
