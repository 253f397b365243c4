/*
 * Stand-in for AndEngine's AccelerationData (not the library itself): the latest accelerometer
 * reading, in m/s^2 on the device's X, Y and Z axes, and its accuracy.
 */
package org.andengine.input.sensor.acceleration;

public class AccelerationData {

	private final float[] mValues = new float[3];
	private int mAccuracy;

	public float getX() {
		return mValues[0];
	}

	public float getY() {
		return mValues[1];
	}

	public void setAccuracy(final int pAccuracy) {
		mAccuracy = pAccuracy;
	}

	/** Takes X, Y and Z from a sensor reading. */
	public void setValues(final float[] pValues) {
		// Copies the axes as given; AndEngine's also swaps them to match the display rotation.
		System.arraycopy(pValues, 0, mValues, 0, Math.min(pValues.length, 3));
	}
}
