package com.valdario.lwpnew.wpservice;

import android.view.MotionEvent;

/**
 * Implemented by a wallpaper service that wants the touches on its wallpaper.
 * TouchLiveWallpaperService hands each MotionEvent to the service through it.
 */
public interface IOnTouchListener {

	/**
	 * Receives every event the engine gets, before the engine's own handling.
	 */
	void onTouchEvent(MotionEvent event);
}
