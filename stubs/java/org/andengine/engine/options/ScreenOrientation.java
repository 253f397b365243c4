/*
 * Stand-in for AndEngine's ScreenOrientation (not the library itself): the orientations the
 * wallpaper services ask for.
 */
package org.andengine.engine.options;

public enum ScreenOrientation {
	LANDSCAPE_SENSOR,
	PORTRAIT_SENSOR
}
