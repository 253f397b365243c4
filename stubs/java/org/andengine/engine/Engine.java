/*
 * Stand-in for AndEngine's Engine (not the library itself). It keeps what the wallpaper services
 * give it: their options, registered update handlers and the acceleration listener, which it feeds
 * from the device accelerometer through the SensorManager. It owns the texture, buffer and shader
 * managers. No update or render thread runs, and onDrawFrame draws nothing.
 */
package org.andengine.engine;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.input.sensor.acceleration.AccelerationData;
import org.andengine.input.sensor.acceleration.IAccelerationListener;
import org.andengine.opengl.shader.ShaderProgramManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Engine implements SensorEventListener {

	private final EngineOptions mEngineOptions;
	private final TextureManager mTextureManager = new TextureManager();
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
	private final ShaderProgramManager mShaderProgramManager = new ShaderProgramManager();
	private final List<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private IAccelerationListener mAccelerationListener;
	private AccelerationData mAccelerationData;

	public Engine(final EngineOptions pEngineOptions) {
		mEngineOptions = pEngineOptions;
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		// Handlers are only kept, and nothing calls onUpdate. AndEngine calls every registered
		// handler on each update.
		mUpdateHandlers.add(pUpdateHandler);
	}

	public void unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.remove(pUpdateHandler);
	}

	public TextureManager getTextureManager() {
		return mTextureManager;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return mVertexBufferObjectManager;
	}

	public ShaderProgramManager getShaderProgramManager() {
		return mShaderProgramManager;
	}

	/**
	 * Listens to the accelerometer for pAccelerationListener. A second call only swaps the
	 * listener. Returns false when the device has no accelerometer.
	 */
	public boolean enableAccelerationSensor(final Context pContext, final IAccelerationListener pAccelerationListener) {
		final SensorManager sensorManager = (SensorManager) pContext.getSystemService(Context.SENSOR_SERVICE);
		final Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (accelerometer == null) {
			return false;
		}
		if (mAccelerationListener == null) {
			if (!sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME)) {
				return false;
			}
			mAccelerationData = new AccelerationData();
		}
		mAccelerationListener = pAccelerationListener;
		return true;
	}

	/** Returns false when the sensor was not enabled. */
	public boolean disableAccelerationSensor(final Context pContext) {
		if (mAccelerationListener == null) {
			return false;
		}
		final SensorManager sensorManager = (SensorManager) pContext.getSystemService(Context.SENSOR_SERVICE);
		sensorManager.unregisterListener(this);
		mAccelerationListener = null;
		return true;
	}

	@Override
	public void onSensorChanged(final SensorEvent pEvent) {
		if (mAccelerationListener != null && pEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			mAccelerationData.setValues(pEvent.values);
			mAccelerationListener.onAccelerationChanged(mAccelerationData);
		}
	}

	@Override
	public void onAccuracyChanged(final Sensor pSensor, final int pAccuracy) {
		if (mAccelerationListener != null && pSensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			mAccelerationData.setAccuracy(pAccuracy);
			mAccelerationListener.onAccelerationAccuracyChanged(mAccelerationData);
		}
	}

	/** Called by the renderer for each frame; this stand-in has no renderer and draws nothing. */
	public void onDrawFrame(final GLState pGLState) throws InterruptedException {
	}
}
