package com.valdario.lwpnew.wpservice;

import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import org.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService;

/**
 * Base of the wallpaper services. Its wallpaper engine turns touch events on and passes each one
 * to the service when the service implements IOnTouchListener.
 */
public abstract class TouchLiveWallpaperService extends BaseLiveWallpaperService {

	@Override
	public WallpaperService.Engine onCreateEngine() {
		// Every call makes a new engine, so a preview and the set wallpaper each get their own.
		return new TouchWallpaperEngine();
	}

	protected class TouchWallpaperEngine extends GameWallpaperEngine {

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			// A wallpaper engine gets no touches unless it asks for them.
			setTouchEventsEnabled(true);
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			// The service sees the event first.
			if (TouchLiveWallpaperService.this instanceof IOnTouchListener) {
				((IOnTouchListener) TouchLiveWallpaperService.this).onTouchEvent(event);
			}
			// The engine's own touch handling still runs after the service's.
			super.onTouchEvent(event);
		}
	}
}
