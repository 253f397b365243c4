/*
 * Runs a live wallpaper that draws a chosen background image, either a bundled asset or a gallery
 * file, in an AndEngine scene and plays a shader shockwave when the screen is touched. A touch
 * records its coordinates and restarts mShockwaveTime, which an update handler advances each
 * frame. While that value is positive, the engine draws the frame into an offscreen texture and
 * redraws it through the shockwave shader. Two quick taps open a full-screen viewer unless the
 * wallpaper is in preview, and in portrait, horizontal drags pan the camera and background.
 * Rotations rescale the sprite, refresh the pixel sizes and force the offscreen texture to be
 * rebuilt.
 */
package com.valdario.lwpnew.wpservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Handler;
import android.support.v4.view.MotionEventCompat;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.valdario.lwpnew.FullScreenViewActivity;
import com.valdario.lwpnew.R;
import com.valdario.lwpnew.helper.UIApplication;

import java.io.File;

import org.andengine.engine.Engine;
import org.andengine.engine.LimitedFPSEngine;
import org.andengine.engine.camera.SmoothCamera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.entity.util.FPSLogger;
import org.andengine.input.sensor.acceleration.AccelerationData;
import org.andengine.input.sensor.acceleration.IAccelerationListener;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.PixelFormat;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.source.FileBitmapTextureAtlasSource;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.opengl.texture.render.RenderTexture;
import org.andengine.opengl.util.GLState;
import org.andengine.ui.IGameInterface;
import org.andengine.util.color.Color;

/*****
 * 
 * This example use shader to achieve its goal. The shader runs only on
 * Open-GL-2.0+
 * 
 */
public class WaterRippleEffect extends TouchLiveWallpaperService implements
		IAccelerationListener, SharedPreferences.OnSharedPreferenceChangeListener,
		IOnTouchListener, IOnSceneTouchListener {
	/**
	 * Set to the running service each time onCreateResources runs.
	 */
	protected static WaterRippleEffect Instance;
	private Scene mScene;
	public SmoothCamera sCamera;
	Sprite bg;
	EngineOptions options;
	FileBitmapTextureAtlasSource fileTextureSource;
	ParallaxBackground2d parallaxBackground;
	String pozadina, ParallaxPomeraj;
	Boolean Parallax;
	boolean orientation;
	/**
	 * sirina and visina are the display size in pixels; offset is half the 1280 image's overhang
	 * past the camera's short side, minus one.
	 */
	int sirina, visina, offset;
	/**
	 * Per drag step the camera moves by move and the background by move_b, so the two shift at
	 * different rates.
	 */
	float move = 3;
	float move_b = 5;
	/**
	 * Extra slack for the left drag bound, set only when a landscape-started wallpaper turns to
	 * portrait.
	 */
	float correction = 0.0f;
	float startX = 0.0f;
	/**
	 * Short camera side, scaled so the long side is 1280.
	 */
	int CAM;
	/**
	 * 1 when engine options were last built for a landscape display, 0 for portrait;
	 * onConfigurationChanged branches on it.
	 */
	private static int MODE;
	DisplayMetrics displayMetrics;
	private RenderTexture mRenderTexture;
	private Sprite mRenderTextureSprite;
	/**
	 * Reset to false to make the next shockwave frame rebuild the offscreen texture at the current
	 * pixel size.
	 */
	private boolean mRenderTextureInitialized = false;
	/**
	 * Zero means no shockwave; once positive, every frame goes through the render texture.
	 */
	public float mShockwaveTime = 0f;
	private int CAMERA_WIDTH, CAMERA_HEIGHT;
	private BitmapTextureAtlas BackgroundTexture;
	ITextureRegion textureRegion;
	float aspectLand, aspectPort;
	private SharedPreferences mPrefs;
	public float cordX, cordY;
	/**
	 * Counts touch-downs within the 200 ms window started by the first one.
	 */
	int doubleTap = 0;
	/**
	 * Reused for every viewer launch; onResumeGame keeps its position or gallery extra current.
	 */
	Intent intent;
	Handler handler = new Handler();
	boolean preview = false;

	@Override
	public void onTouchEvent(MotionEvent event) {
		// Touches before the scene has built its sprite are ignored.
		if (bg == null)
			return;
		int action = MotionEventCompat.getActionMasked(event);
		cordX = event.getX();
		cordY = event.getY();
		if (action == MotionEvent.ACTION_DOWN) {
			doubleTap++;
			if (updateHandler == null) {
				initHandler();
			}
			// Unregistering first keeps the handler from being registered twice, and the timer
			// restarts from zero on every touch-down.
			getEngine().unregisterUpdateHandler(updateHandler);
			mShockwaveTime = 0f;
			getEngine().registerUpdateHandler(updateHandler);
		}
		// Only the first tap of a window schedules the reset, so a second down within 200 ms
		// reaches 2.
		if (doubleTap == 1 && action == MotionEvent.ACTION_DOWN) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					doubleTap = 0;
				}
			}, 200);
		}
		// In preview the count can reach 2 but only the delayed reset clears it.
		if (doubleTap == 2 && !preview) {
			intent.setClass(WaterRippleEffect.this,
					FullScreenViewActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("doubleTap", true);
			startActivity(intent);
			doubleTap = 0;
		}
		// Drag panning is used only in portrait.
		if (!orientation)
			return;
		else
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				startX = event.getX();
				break;
			case MotionEvent.ACTION_MOVE:
				// startX moves only when a step is taken, so panning stops at the edge instead of
				// building up. Dragging right stops once the sprite's x reaches -4.
				if (event.getX() > startX) {
					if (bg.getX() < -4) {
						sCamera.setCenter(sCamera.getCenterX() - move,
								sCamera.getCenterY());
						bg.setX(bg.getX() + move_b);
						startX = event.getX();
					}

				} else if (event.getX() < startX) {
					// Example on 1080x1920: offset is 279, so the sprite may move left while x
					// minus correction stays above -557.
					if (bg.getX() - correction > offset * -2 + 1) {
						sCamera.setCenter(sCamera.getCenterX() + move,
								sCamera.getCenterY());
						bg.setX(bg.getX() - move_b);
						startX = event.getX();
					}
				}
				break;
			}
	}

	IUpdateHandler updateHandler;

	private IUpdateHandler initHandler() {
		updateHandler = new IUpdateHandler() {

			@Override
			public void reset() {
			}

			@Override
			public void onUpdate(float pSecondsElapsed) {
				// Time runs at half speed: at 60 fps each frame adds about 0.0083.
				mShockwaveTime += pSecondsElapsed * 0.5;
			}
		};
		return updateHandler;
	}

	@Override
	public org.andengine.engine.Engine onCreateEngine(EngineOptions pEngineOptions) {
		pEngineOptions.getRenderOptions().setDithering(true);
		// Frame rate capped at 120.
		return new LimitedFPSEngine(pEngineOptions, 120) {
			@Override
			public void onDrawFrame(GLState pGLState)
					throws InterruptedException {
				if (mShockwaveTime > 0) {
					if (!mRenderTextureInitialized) {
						initRenderTexture(pGLState);
						mRenderTextureInitialized = true;
					}
					// Clears the offscreen texture to transparent and captures the normal scene
					// draw into it.
					mRenderTexture.begin(pGLState, false, true, Color.TRANSPARENT);

					super.onDrawFrame(pGLState);
					mRenderTexture.end(pGLState);
					pGLState.pushProjectionGLMatrix();
					// Pixel-space projection so the full-screen sprite covers the display exactly.
					pGLState.orthoProjectionGLMatrixf(0, sirina,0, visina, -1, 1);
					mRenderTextureSprite.onDraw(pGLState, sCamera);

					pGLState.popProjectionGLMatrix();
				} else {
					super.onDrawFrame(pGLState);
				}
			}

			private void initRenderTexture(final GLState pGLState) {
				// The texture of the last build is released before a new one takes its place.
				if (mRenderTexture != null)
					mRenderTexture.destroy(pGLState);
				// Sized to the current pixels, which is why rotations must force a rebuild.
				mRenderTexture = new RenderTexture(getTextureManager(), sirina, visina, PixelFormat.RGBA_8888);
				mRenderTexture.init(pGLState);
				mRenderTextureSprite = new UncoloredSprite(0, 0, TextureRegionFactory.extractFromTexture(mRenderTexture), getVertexBufferObjectManager());
				mRenderTextureSprite.setShaderProgram(ShockwaveShaderProgram.getInstance());
			}
		};
	}

	@Override
	public EngineOptions onCreateEngineOptions() {
		// Called again when the device turns back to the first orientation; the viewer
		// intent with its extras and the engine's camera are kept.
		if (intent == null)
			intent = new Intent();
		displayMetrics = new DisplayMetrics();
		WindowManager mng = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		mng.getDefaultDisplay().getMetrics(displayMetrics);
		sirina = displayMetrics.widthPixels;
		visina = displayMetrics.heightPixels;
		// Example, 1920x1080 landscape: CAM is 1280*1080/1920 = 720, the camera is 1280x720, and
		// offset is (1280-720)/2-1 = 279.
		if (sirina > visina) {
			CAM = (1280 * visina) / sirina;
			CAMERA_WIDTH = 1280;
			CAMERA_HEIGHT = CAM;
			offset = (1280 - CAM) / 2 - 1;
			MODE = 1;
			orientation = false;
			// The camera is made only once and reused on later calls.
			if (sCamera == null)
				sCamera = new SmoothCamera(0, 0, CAMERA_WIDTH,
						CAMERA_HEIGHT, 1000, 1000, 0.1f);
			options = new EngineOptions(true, ScreenOrientation.LANDSCAPE_SENSOR, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), sCamera);
			return options;
		} else {
			CAM = (1280 * sirina) / visina;
			CAMERA_WIDTH = CAM;
			CAMERA_HEIGHT = 1280;
			offset = (1280 - CAM) / 2 - 1;
			MODE = 0;
			orientation = true;
			if (sCamera == null)
				sCamera = new SmoothCamera(0, 0, CAMERA_WIDTH,
						CAMERA_HEIGHT, 1000, 1000, 0.1f);
			options = new EngineOptions(true, ScreenOrientation.PORTRAIT_SENSOR, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), sCamera);
			return options;
		}
	}

	@Override
	public void onCreateResources(IGameInterface.OnCreateResourcesCallback onCreateResourcesCallback) throws Exception {
		Instance = this;
		mPrefs = getSharedPreferences(UIApplication.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
		pozadina = mPrefs.getString("optionBackground", getString(R.string.firstBackground));
		// The image goes into a 1280x1280 atlas at 0,0, so it must fit those bounds.
		BackgroundTexture = new BitmapTextureAtlas(getTextureManager(), 1280, 1280, TextureOptions.BILINEAR);	
		// Values starting with "bg" name bundled assets under gfx/; anything else is treated as a
		// file path chosen from the gallery.
		if(!(pozadina.startsWith("bg"))) {
			fileTextureSource = FileBitmapTextureAtlasSource.create(new File(pozadina));
			textureRegion = BitmapTextureAtlasTextureRegionFactory.createFromSource(BackgroundTexture, fileTextureSource, 0, 0);
		}
	else 
		textureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(BackgroundTexture, this, "gfx/"+pozadina+".jpg", 0, 0);
		BackgroundTexture.load();
		// The shader must be loaded before the render-texture sprite uses it.
		getShaderProgramManager().loadShaderProgram(ShockwaveShaderProgram.getInstance());
		onCreateResourcesCallback.onCreateResourcesFinished();
	}

	@Override
	public void onCreateScene(IGameInterface.OnCreateSceneCallback onCreateSceneCallback) throws Exception {
		this.getEngine().registerUpdateHandler(new FPSLogger());
		this.mScene = new Scene();
		parallaxBackground = new ParallaxBackground2d(0.59607846f, 0.83137256f, 0.8627451f);
		mPrefs = getSharedPreferences(UIApplication.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
		pozadina = mPrefs.getString("optionBackground", getString(R.string.firstBackground));
		Parallax = mPrefs.getBoolean("optionParallax", false);
		ParallaxPomeraj = mPrefs.getString("optionParallaxEffect", getString(R.string.firstParallaxEffect));
		preview = mPrefs.getBoolean("preview", false);
		displayMetrics = new DisplayMetrics();
		WindowManager mng = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		mng.getDefaultDisplay().getMetrics(displayMetrics);
		sirina = displayMetrics.widthPixels;
		visina = displayMetrics.heightPixels;
		// Example, 1080x1920: aspectPort is 0.5625+0.002 = 0.5645 and aspectLand is about 1.778;
		// these later squash the sprite to the other orientation.
		if (sirina > visina) {
			aspectLand = (float) sirina / visina;
			aspectPort = (float) visina / sirina;
			aspectPort = aspectPort + 0.002f;
		} else {
			aspectPort = (float) sirina / visina;
			aspectPort = aspectPort + 0.002f;
			aspectLand = (float) visina / sirina;
		}
		// Shifting by offset roughly centres the 1280 image along the long axis of a camera of
		// CAM.
		if (visina > sirina)
			bg = new Sprite(-offset, 0, textureRegion, this.getVertexBufferObjectManager());
		else
			bg = new Sprite(0, -offset, textureRegion,this.getVertexBufferObjectManager());
		// Both parallax factors are 0.1.
		parallaxBackground.attachParallaxEntity(new ParallaxBackground2d.ParallaxBackground2dEntity(0.1f, 0.1f, bg));
		this.mScene.setBackground(parallaxBackground);
		this.mScene.setBackgroundEnabled(true);
		this.mScene.setOnSceneTouchListener(this);
		onCreateSceneCallback.onCreateSceneFinished(this.mScene);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// MODE 0 means the wallpaper started in portrait; rotating back there restores unit scale,
		// and landscape squashes the sprite.
		if (MODE == 0) {
			mRenderTextureInitialized = false;
			if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				// Recomputes sizes and offset for the new display while keeping the existing
				// camera.
				onCreateEngineOptions();
				orientation = true;
				if (bg != null) {
					correction = 0;
					bg.setScale(1.0f);
				} else
					onCreate();
			} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				orientation = false;
				if (bg != null) {
					bg.setX(-offset);
					bg.setScaleY(aspectLand);
					bg.setScaleX(aspectPort);
					displayMetrics = new DisplayMetrics();
					WindowManager mng = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
					mng.getDefaultDisplay().getMetrics(displayMetrics);
					sirina = displayMetrics.widthPixels;
					// Fresh pixel sizes feed the next render-texture rebuild and the ortho
					// projection.
					visina = displayMetrics.heightPixels;
				} else
					onCreate();
			}
		} else if (MODE == 1) {
			// MODE 1 means it started in landscape.
			mRenderTextureInitialized = false;
			if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				orientation = true;
				if (bg != null) {
					bg.setScaleY(aspectPort);
					bg.setScaleX(aspectLand);
					displayMetrics = new DisplayMetrics();
					WindowManager mng = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
					mng.getDefaultDisplay().getMetrics(displayMetrics);
					sirina = displayMetrics.widthPixels;
					visina = displayMetrics.heightPixels;
					// Integer maths: with sirina 1080, (1080-700)/4+60 = 95+60 = 155.
					correction = (sirina - 700) / 4 + 60;
				} else
					onCreate();
			} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				onCreateEngineOptions();
				orientation = false;
				if (bg != null) {
					// Back in the starting orientation, the sprite returns to its creation
					// position and scale.
					bg.setX(0);
					bg.setScale(1.0f);
				} else
					onCreate();
			}
		}
	}

	@Override
	public synchronized void onResumeGame() {
		mPrefs = getSharedPreferences(UIApplication.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
		mPrefs.registerOnSharedPreferenceChangeListener(this);
		// With a null key the listener runs, but its body does nothing.
		onSharedPreferenceChanged(mPrefs, null);
		pozadina = mPrefs.getString("optionBackground",getString(R.string.firstBackground));
		preview = mPrefs.getBoolean("preview", false);
		ParallaxPomeraj = mPrefs.getString("optionParallaxEffect",getString(R.string.firstParallaxEffect));
		Parallax = mPrefs.getBoolean("optionParallax", false);
		// Preference or surface changes while paused may alter the size, so the texture is rebuilt
		// on the next shockwave.
		mRenderTextureInitialized = false;
		super.onResumeGame();
		if(pozadina.startsWith("bg"))
		{
			// Registers the current asset with the atlas at 0,0; the returned region is not
			// stored, so bg keeps textureRegion.
			BitmapTextureAtlasTextureRegionFactory.createFromAsset(BackgroundTexture, this, "gfx/"+pozadina+".jpg", 0, 0);
			// The viewer position is the number after "bg" minus one, e.g. "bg3" gives 2; a
			// non-numeric rest makes parseInt throw.
			intent.putExtra("position", Integer.parseInt(pozadina.replace("bg", "")) - 1);
			// Dropping the gallery extra leaves the viewer with only the position.
			intent.removeExtra("gallery");
		}	else {
			// Any other value is a file path handed to the viewer as is.
			intent.putExtra("gallery", pozadina);
			fileTextureSource = FileBitmapTextureAtlasSource.create(new File(pozadina));
			BitmapTextureAtlasTextureRegionFactory.createFromSource(BackgroundTexture, fileTextureSource, 0, 0);
		}
		

	}

	@Override
	public void onPopulateScene(Scene pScene,
			IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}

	@Override
	public void onPauseGame() {
		super.onPauseGame();
	}

	@Override
	public void onDestroy() {
		// Stops the service before the collection hint and the superclass teardown.
		this.stopSelf();
		System.gc();
		super.onDestroy();
	}

	/**
	 * Accelerometer callbacks do nothing.
	 */
	@Override
	public void onAccelerationAccuracyChanged(AccelerationData pAccelerationData) {
	}

	@Override
	public void onAccelerationChanged(AccelerationData pAccelerationData) {
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		// Scene touches are left unhandled; ripples and panning are driven from onTouchEvent.
		return false;
	}

	/**
	 * Preference changes take effect only through the reads in onResumeGame.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,	String key) {
	}
}
