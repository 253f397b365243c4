/*
 * Stand-in for AndEngine's IAccelerationListener (not the library itself): told of new
 * accelerometer readings and of accuracy changes.
 */
package org.andengine.input.sensor.acceleration;

public interface IAccelerationListener {

	void onAccelerationAccuracyChanged(AccelerationData pAccelerationData);

	void onAccelerationChanged(AccelerationData pAccelerationData);
}
