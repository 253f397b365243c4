package com.valdario.lwpnew.wpservice;

import android.opengl.GLES20;

import org.andengine.opengl.shader.ShaderProgram;
import org.andengine.opengl.util.GLState;

/**
 * Draws the water wallpaper's render texture with a ring-shaped ripple. The ring is centred on the
 * last touch of WaterRippleEffect.Instance and its radius grows with mShockwaveTime, so the
 * ripple spreads as the update handler advances the time.
 */
public class ShockwaveShaderProgram extends ShaderProgram {

	/**
	 * One program is shared; each bind reads WaterRippleEffect.Instance, so every draw follows
	 * that one wallpaper.
	 */
	private static ShockwaveShaderProgram INSTANCE;

	/**
	 * These must match the glBindAttribLocation calls in link and the attribute indices of the
	 * vertex buffer.
	 */
	public static final int ATTRIBUTE_POSITION_LOCATION = 0;
	public static final int ATTRIBUTE_TEXTURECOORDINATES_LOCATION = 1;

	/**
	 * Passes the texture coordinates through unchanged and places the vertex with the
	 * model-view-projection matrix.
	 */
	public static final String VERTEXSHADER =
			"uniform mat4 u_modelViewProjectionMatrix;\n" +
			"attribute vec4 a_position;\n" +
			"attribute vec2 a_textureCoordinates;\n" +
			"varying vec2 v_textureCoordinates;\n" +
			"void main() {\n" +
			"	v_textureCoordinates = a_textureCoordinates;\n" +
			"	gl_Position = u_modelViewProjectionMatrix * a_position;\n" +
			"}";

	// The ring sits at distance u_time from u_center, measured in screen heights (x is scaled by
	// u_aspect so the ring stays round), and is 2 * u_shockParams.z wide. Inside it each texel is
	// read from a point pushed outwards by (1 - |diff * x| ^ y) * diff, where diff is the texel's
	// distance from the middle of the ring: nothing at the middle and the edges, most in between.
	public static final String FRAGMENTSHADER =
			"precision mediump float;\n" +
			"uniform sampler2D u_texture_0;\n" +
			"uniform vec2 u_center;\n" +
			"uniform float u_time;\n" +
			"uniform float u_aspect;\n" +
			"uniform vec3 u_shockParams;\n" +
			"varying vec2 v_textureCoordinates;\n" +
			"void main() {\n" +
			"	vec2 uv = v_textureCoordinates;\n" +
			"	vec2 offset = (uv - u_center) * vec2(u_aspect, 1.0);\n" +
			"	float dist = length(offset);\n" +
			"	if (dist > 0.0 && dist <= u_time + u_shockParams.z && dist >= u_time - u_shockParams.z) {\n" +
			"		float diff = dist - u_time;\n" +
			"		float powDiff = 1.0 - pow(abs(diff * u_shockParams.x), u_shockParams.y);\n" +
			"		uv += normalize(offset) * diff * powDiff / vec2(u_aspect, 1.0);\n" +
			"	}\n" +
			"	gl_FragColor = texture2D(u_texture_0, uv);\n" +
			"}";

	/**
	 * -1 until link. GL ignores a glUniform call on location -1.
	 */
	private int mUniformModelViewProjectionMatrixLocation = -1;
	private int mUniformTexture0Location = -1;
	private int mUniformCenterLocation = -1;
	private int mUniformTimeLocation = -1;
	private int mUniformAspectLocation = -1;
	private int mUniformShockParamsLocation = -1;

	private ShockwaveShaderProgram() {
		super(VERTEXSHADER, FRAGMENTSHADER);
	}

	public static ShockwaveShaderProgram getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new ShockwaveShaderProgram();
		}
		return INSTANCE;
	}

	@Override
	protected void link(GLState pGLState) {
		// Attribute locations only take effect when bound before the program is linked.
		GLES20.glBindAttribLocation(mProgramID, ATTRIBUTE_POSITION_LOCATION, "a_position");
		GLES20.glBindAttribLocation(mProgramID, ATTRIBUTE_TEXTURECOORDINATES_LOCATION, "a_textureCoordinates");

		// Uniform locations can be read only once the program is linked.
		super.link(pGLState);

		mUniformModelViewProjectionMatrixLocation = GLES20.glGetUniformLocation(mProgramID, "u_modelViewProjectionMatrix");
		mUniformTexture0Location = GLES20.glGetUniformLocation(mProgramID, "u_texture_0");
		mUniformCenterLocation = GLES20.glGetUniformLocation(mProgramID, "u_center");
		mUniformTimeLocation = GLES20.glGetUniformLocation(mProgramID, "u_time");
		mUniformAspectLocation = GLES20.glGetUniformLocation(mProgramID, "u_aspect");
		mUniformShockParamsLocation = GLES20.glGetUniformLocation(mProgramID, "u_shockParams");
	}

	@Override
	public void bind(GLState pGLState) {
		// super.bind makes this the current program first; glUniform calls act on the current
		// program.
		super.bind(pGLState);

		GLES20.glUniformMatrix4fv(mUniformModelViewProjectionMatrixLocation, 1, false,
				pGLState.getModelViewProjectionGLMatrix(), 0);
		// The render texture is the only texture, on unit 0.
		GLES20.glUniform1i(mUniformTexture0Location, 0);

		WaterRippleEffect wallpaper = WaterRippleEffect.Instance;
		// The touch is in screen pixels with y growing downwards; texture coordinates run 0..1
		// with v growing upwards, so y is flipped.
		GLES20.glUniform2f(mUniformCenterLocation, wallpaper.cordX / wallpaper.sirina,
				1f - wallpaper.cordY / wallpaper.visina);
		GLES20.glUniform1f(mUniformTimeLocation, wallpaper.mShockwaveTime);
		// The cast keeps the division in floating point; 1080 x 1920 gives 0.5625.
		GLES20.glUniform1f(mUniformAspectLocation, (float) wallpaper.sirina / wallpaper.visina);
		// Ring sharpness 10, falloff 0.8 and half-width 0.1 of the screen height.
		GLES20.glUniform3f(mUniformShockParamsLocation, 10f, 0.8f, 0.1f);
	}
}
