/*
 * Stand-in for AndEngine's IOnSceneTouchListener (not the library itself): told of touches on a
 * scene; returns whether it handled the touch.
 */
package org.andengine.entity.scene;

import org.andengine.input.touch.TouchEvent;

public interface IOnSceneTouchListener {

	boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent);
}
