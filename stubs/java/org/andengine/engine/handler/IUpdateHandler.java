/*
 * Stand-in for AndEngine's IUpdateHandler (not the library itself): something the engine updates
 * with the seconds elapsed since the last update.
 */
package org.andengine.engine.handler;

public interface IUpdateHandler {

	void onUpdate(float pSecondsElapsed);

	void reset();
}
