/*
 * Stand-in for the AndEngine live-wallpaper extension's BaseLiveWallpaperService (not the library
 * itself). It does the host's part for the wallpaper services: onCreate builds the engine from the
 * service's options and runs resources, scene and population through their callbacks; its
 * wallpaper engine class, GameWallpaperEngine, resumes and pauses the game as the wallpaper is
 * shown and hidden (the services' own onCreateEngine makes that engine).
 * Nothing is rendered and no thread is started.
 */
package org.andengine.extension.ui.livewallpaper;

import android.service.wallpaper.WallpaperService;

import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.sensor.acceleration.IAccelerationListener;
import org.andengine.opengl.shader.ShaderProgramManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.IGameInterface;

public abstract class BaseLiveWallpaperService extends WallpaperService implements IGameInterface {

	// Written out in full: inside a WallpaperService the bare name Engine is WallpaperService.Engine.
	protected org.andengine.engine.Engine mEngine;

	@Override
	public void onCreate() {
		super.onCreate();
		mEngine = onCreateEngine(onCreateEngineOptions());
		try {
			onCreateResources(new OnCreateResourcesCallback() {
				@Override
				public void onCreateResourcesFinished() {
					createScene();
				}
			});
		} catch (final RuntimeException e) {
			throw e;
		} catch (final Exception e) {
			throw new IllegalStateException("onCreateResources failed", e);
		}
	}

	private void createScene() {
		try {
			onCreateScene(new OnCreateSceneCallback() {
				@Override
				public void onCreateSceneFinished(final Scene pScene) {
					populateScene(pScene);
				}
			});
		} catch (final RuntimeException e) {
			throw e;
		} catch (final Exception e) {
			throw new IllegalStateException("onCreateScene failed", e);
		}
	}

	private void populateScene(final Scene pScene) {
		try {
			onPopulateScene(pScene, new OnPopulateSceneCallback() {
				@Override
				public void onPopulateSceneFinished() {
					// The game is built; nothing else waits for it here.
				}
			});
		} catch (final RuntimeException e) {
			throw e;
		} catch (final Exception e) {
			throw new IllegalStateException("onPopulateScene failed", e);
		}
	}

	public org.andengine.engine.Engine onCreateEngine(final EngineOptions pEngineOptions) {
		return new org.andengine.engine.Engine(pEngineOptions);
	}

	public org.andengine.engine.Engine getEngine() {
		return mEngine;
	}

	public TextureManager getTextureManager() {
		return mEngine.getTextureManager();
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return mEngine.getVertexBufferObjectManager();
	}

	public ShaderProgramManager getShaderProgramManager() {
		return mEngine.getShaderProgramManager();
	}

	protected boolean enableAccelerationSensor(final IAccelerationListener pAccelerationListener) {
		return mEngine.enableAccelerationSensor(this, pAccelerationListener);
	}

	@Override
	public void onResumeGame() {
		// No update or render thread runs here, so there is nothing to restart.
	}

	@Override
	public void onPauseGame() {
		// No update or render thread runs here, so there is nothing to stop.
	}

	/** The wallpaper engine: the game runs while the wallpaper is visible. */
	public class GameWallpaperEngine extends WallpaperService.Engine {

		@Override
		public void onVisibilityChanged(final boolean pVisible) {
			super.onVisibilityChanged(pVisible);
			if (pVisible) {
				onResumeGame();
			} else {
				onPauseGame();
			}
		}
	}
}
