/*
 * Stand-in for AndEngine's TouchEvent (not the library itself): a touch on a scene. The wallpapers
 * only name the type; touches reach them as MotionEvents from the wallpaper engine.
 */
package org.andengine.input.touch;

public class TouchEvent {
}
