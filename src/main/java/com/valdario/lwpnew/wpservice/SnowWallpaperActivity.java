/*
 * Runs an AndEngine live wallpaper that draws a still background image under up to nine particle
 * systems of snow flakes. The background is either a bundled asset or a file path taken from
 * preferences. The engine calls onCreateEngineOptions, onCreateResources, onCreateScene and
 * onPopulateScene in that order. Together they size a 1280-based camera, load the flake textures
 * and the background, and group the systems under one parent entity. onResumeGame then re-reads
 * the preferences. It rebuilds the systems through promenaParticlaGustina when density or
 * direction changed, and replaces their velocities through promenaParticlaBrzina. Tilt samples
 * shift the parallax background, horizontal drags pan camera and background in portrait, a double
 * tap opens FullScreenViewActivity with the shared intent, and onConfigurationChanged rescales the
 * scene guided by the static MODE.
 */
package com.valdario.lwpnew.wpservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.opengl.GLES20;
import android.os.Handler;
import android.support.v4.view.MotionEventCompat;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.WindowManager;

import com.valdario.lwpnew.FullScreenViewActivity;
import com.valdario.lwpnew.R;
import com.valdario.lwpnew.helper.UIApplication;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Random;

import org.andengine.engine.camera.SmoothCamera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.Entity;
import org.andengine.entity.particle.BatchedPseudoSpriteParticleSystem;
import org.andengine.entity.particle.emitter.RectangleParticleEmitter;
import org.andengine.entity.particle.initializer.AccelerationParticleInitializer;
import org.andengine.entity.particle.initializer.AlphaParticleInitializer;
import org.andengine.entity.particle.initializer.RotationParticleInitializer;
import org.andengine.entity.particle.initializer.ScaleParticleInitializer;
import org.andengine.entity.particle.initializer.VelocityParticleInitializer;
import org.andengine.entity.particle.modifier.ExpireParticleInitializer;
import org.andengine.entity.particle.modifier.RotationParticleModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.util.FPSLogger;
import org.andengine.input.sensor.acceleration.AccelerationData;
import org.andengine.input.sensor.acceleration.IAccelerationListener;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.source.FileBitmapTextureAtlasSource;
import org.andengine.opengl.texture.bitmap.AssetBitmapTexture;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.ui.IGameInterface;

/**
 * Most state lives in fields shared across callbacks. The lifecycle methods fill the textures,
 * systems and background once. onResumeGame and the two promena methods rewrite the systems and
 * their initializers. onTouchEvent and onConfigurationChanged move and rescale bg and
 * PozadinaEmiteri. Those handlers read sirina, visina and offset as last written by whichever
 * method measured the display most recently, so their results depend on call order.
 */
public class SnowWallpaperActivity extends TouchLiveWallpaperService implements
		IAccelerationListener, SharedPreferences.OnSharedPreferenceChangeListener,
		IOnTouchListener {
	private static final int MAX_FRAMES_PER_SECOND = 30;
	/**
	 * Static, so shared by every instance. onCreateEngineOptions sets it to 0 when it last
	 * measured a portrait or square display and to 1 for a wider-than-tall one, and
	 * onConfigurationChanged picks its rescaling branch from it. A rotation handled without
	 * calling onCreateEngineOptions leaves it unchanged.
	 */
	private static int MODE;
	FileBitmapTextureAtlasSource fileTextureSource;
	/**
	 * The three Najmanji systems use the highest emission rates and the smallest velocity offsets;
	 * the Srednji and Najveci ones emit fewer particles with larger velocities. Each field is
	 * pointed at a new object whenever promenaParticlaGustina rebuilds, so references to the old
	 * objects no longer match the field.
	 */
	BatchedPseudoSpriteParticleSystem particleSystemNajmanji1;
	BatchedPseudoSpriteParticleSystem particleSystemNajmanji2;
	BatchedPseudoSpriteParticleSystem particleSystemNajmanji3;
	BatchedPseudoSpriteParticleSystem particleSystemSrednji1;
	BatchedPseudoSpriteParticleSystem particleSystemSrednji2;
	BatchedPseudoSpriteParticleSystem particleSystemSrednji3;
	BatchedPseudoSpriteParticleSystem particleSystemNajveci1;
	BatchedPseudoSpriteParticleSystem particleSystemNajveci2;
	/**
	 * Stays null until promenaParticlaGustina runs its low, medium or high branch; onCreateScene
	 * and onPopulateScene never create or attach it. promenaParticlaBrzina dereferences it, so it
	 * relies on that earlier rebuild.
	 */
	BatchedPseudoSpriteParticleSystem particleSystemNajveci3;

	/**
	 * One texture per system, each read from its own gfx/snow asset in onCreateResources; a
	 * texture's suffix matches the system that draws the region cut from it.
	 */
	private ITexture mSnowParticleNajveci1;
	private ITexture mSnowParticleSrednji1;
	private ITexture mSnowParticleNajmanji1;
	private ITexture mSnowParticleNajveci2;
	private ITexture mSnowParticleSrednji2;
	private ITexture mSnowParticleNajmanji2;
	private ITexture mSnowParticleNajveci3;
	private ITexture mSnowParticleSrednji3;
	private ITexture mSnowParticleNajmanji3;

	/**
	 * Whole-texture regions cut from the textures above; every system built for a given suffix, in
	 * onCreateScene or promenaParticlaGustina, draws the region with the same suffix.
	 */
	private ITextureRegion mSnowParticleRegionNajveci1;
	private ITextureRegion mSnowParticleRegionSrednji1;
	private ITextureRegion mSnowParticleRegionNajmanji1;
	private ITextureRegion mSnowParticleRegionNajveci2;
	private ITextureRegion mSnowParticleRegionSrednji2;
	private ITextureRegion mSnowParticleRegionNajmanji2;
	private ITextureRegion mSnowParticleRegionNajveci3;
	private ITextureRegion mSnowParticleRegionSrednji3;
	private ITextureRegion mSnowParticleRegionNajmanji3;

	/**
	 * Raw optionBackground value: a bundled asset key beginning with bg, or otherwise a file path.
	 * Both onCreateResources and onResumeGame branch on that prefix.
	 */
	String pozadina;
	/**
	 * Direction, speed and density strings from preferences, refreshed only in onCreateScene and
	 * onResumeGame. Speed and density are compared without case, while the direction switches
	 * compare exactly.
	 */
	String SnowDirection;
	String SnowBrzina;
	String SnowGustina;

	/**
	 * Read from the optionParallax boolean. onResumeGame enables or disables the acceleration
	 * sensor from it, whereas onCreateResources enables the sensor regardless.
	 */
	Boolean Parallax;
	String ParallaxPomeraj;
	/**
	 * Density and direction last built by promenaParticlaGustina. Because they start as empty
	 * strings, the first call with any non-empty preference values rebuilds. After that, a rebuild
	 * happens only when either value differs by exact, case-sensitive comparison.
	 */
	String TrenutnaGustina = "";
	String TrenutniSmer = "";
	/**
	 * Scale factors computed once in onCreateScene from the display at that time: aspectPort is
	 * the short side over the long side plus 0.002, and aspectLand is the long side over the
	 * short. For 1080x1920 they are 0.5645 and about 1.7778; onConfigurationChanged applies them
	 * as X and Y scales.
	 */
	float aspectPort;
	float aspectLand;
	private SharedPreferences mPrefs;

	/**
	 * RectangleParticleEmitter takes center x, center y, width and height in the 1280-unit scene.
	 * SnowEmiter is the strip centered at x 640, y -50 across the full 1280 width, which most
	 * systems in onCreateScene start from.
	 */
	RectangleParticleEmitter SnowEmiter = new RectangleParticleEmitter(640, -50,
			1280, -100);
	/**
	 * SnowDesno is a tall strip centered at x -100, y 640 spanning 1280 units vertically.
	 * promenaParticlaGustina emits from it for the right direction, whose velocities and
	 * accelerations are positive in x, so flakes enter at the x -100 edge and travel toward larger
	 * x.
	 */
	RectangleParticleEmitter SnowDesno = new RectangleParticleEmitter(-100,
			640, 10, 1280);
	/**
	 * SnowLevo mirrors SnowDesno at x 1280 and is chosen for the left direction, whose velocities
	 * and accelerations are negative in x.
	 */
	RectangleParticleEmitter SnowLevo = new RectangleParticleEmitter(1280,
			640, 10, 1280);
	/**
	 * Same geometry as SnowEmiter but a separate instance; promenaParticlaGustina uses it for down
	 * and for any unrecognised direction.
	 */
	RectangleParticleEmitter SnowOdozgo = new RectangleParticleEmitter(640,
			-50, 1280, -100);
	/**
	 * Centered at x 640, y 1280, the edge opposite SnowOdozgo; used for the up direction, whose y
	 * velocities and accelerations are negative.
	 */
	RectangleParticleEmitter SnowOdozdo = new RectangleParticleEmitter(640,
			1280, 1280, 10);
	/**
	 * A 1500-wide strip centered at x 1000, y -100. onCreateScene uses it for Najmanji1, Srednji2
	 * and Najveci2, and the medium branch of promenaParticlaGustina keeps it for those same three
	 * systems whatever the direction.
	 */
	RectangleParticleEmitter SnegEmiterDesno = new RectangleParticleEmitter(
			1000, -100, 1500, -200);
	/**
	 * Parent entity created in onPopulateScene that holds every particle system.
	 * onConfigurationChanged scales and moves it as one unit, and promenaParticlaGustina detaches
	 * and reattaches systems under it.
	 */
	Entity PozadinaEmiteri;
	/**
	 * Tilt readings after rounding to two decimals. Outside ROTATION_0 the sensor's X and Y are
	 * stored swapped.
	 */
	float pomerajX;
	float pomerajY;
	/**
	 * Multiplier from optionParallaxEffect: 12 for small, 20 for medium, 28 for any other value.
	 */
	int pomeraj;
	/**
	 * Per-step drag amounts: each accepted MOVE event shifts the camera center by move (3) and bg
	 * by move_b (5), in opposite directions.
	 */
	float move = 3f;
	float move_b = 5f;
	/**
	 * Extra allowance subtracted from bg.getX() in the leftward drag bound. It is zero except
	 * after onConfigurationChanged handles MODE 1 turning to portrait, which sets it from the new
	 * width; the MODE 0 portrait branch clears it.
	 */
	float correction = 0f;
	/**
	 * X of the touch point the next drag step is measured from; set on ACTION_DOWN and on every
	 * accepted MOVE step.
	 */
	float startX = 0f;
	/**
	 * Previous accepted tilt reading. Each parallax update adds it to the current reading, so the
	 * applied value is the sum of two consecutive accepted samples.
	 */
	float pomerajXPrethodni = 0f;
	float pomerajYPrethodni = 0f;

	/**
	 * Count of ACTION_DOWN events since the last reset; reaching 2 within the 200 ms window armed
	 * by the first down counts as a double tap.
	 */
	int doubleTap = 0;
	int visina;
	int sirina;
	/**
	 * Short camera side in the 1280-based scene: 1280 times the short pixel side over the long
	 * one, truncated. It is 720 on a 1080x1920 display.
	 */
	int CAM;
	DisplayMetrics displayMetrics;
	/**
	 * Created during field initialisation, so it posts to the looper of the thread constructing
	 * the service; onTouchEvent uses it for the double-tap reset.
	 */
	Handler handler = new Handler();

	/**
	 * Read from the preview preference; when true, a double tap does not start the viewer.
	 */
	boolean preview = false;

	/**
	 * Kept for the service's life, so the background extras written by onCreateResources and
	 * onResumeGame ride along when onTouchEvent starts FullScreenViewActivity with it.
	 */
	Intent intent;
	/**
	 * Last rotation name produced by getRotation, which both stores it here and returns it.
	 */
	String orientation;

	/**
	 * Emission-rate bounds and particle caps for each system. They are only passed to
	 * constructors, so changing them has no effect until the next rebuild reads them.
	 */
	private float MinNajveci1;
	private float MaxNajveci1;
	private int MaxBrojCesticaNajveci1;
	/**
	 * Current velocity initializer of each system, kept so promenaParticlaBrzina can remove the
	 * exact instance it added before adding a new one.
	 */
	private VelocityParticleInitializer<Entity> BrzinaNajveci1;
	private float MinSrednji1;
	private float MaxSrednji1;
	private int MaxBrojCesticaSrednji1;
	private VelocityParticleInitializer<Entity> BrzinaSrednji1;
	private float MinNajmanji1;
	private float MaxNajmanji1;
	private int MaxBrojCesticaNajmanji1;
	private VelocityParticleInitializer<Entity> BrzinaNajmanji1;
	private float MinNajveci2;
	private float MaxNajveci2;
	private int MaxBrojCesticaNajveci2;
	private VelocityParticleInitializer<Entity> BrzinaNajveci2;
	private float MinSrednji2;
	private float MaxSrednji2;
	private int MaxBrojCesticaSrednji2;
	private VelocityParticleInitializer<Entity> BrzinaSrednji2;
	private float MinNajmanji2;
	private float MaxNajmanji2;
	private int MaxBrojCesticaNajmanji2;
	private VelocityParticleInitializer<Entity> BrzinaNajmanji2;
	private float MinNajveci3;
	private float MaxNajveci3;
	private int MaxBrojCesticaNajveci3;
	private VelocityParticleInitializer<Entity> BrzinaNajveci3;
	private float MinSrednji3;
	private float MaxSrednji3;
	private int MaxBrojCesticaSrednji3;
	private VelocityParticleInitializer<Entity> BrzinaSrednji3;
	private float MinNajmanji3;
	private float MaxNajmanji3;
	private int MaxBrojCesticaNajmanji3;
	private VelocityParticleInitializer<Entity> BrzinaNajmanji3;

	/**
	 * A 1280x1280 atlas holding the background image at origin (0,0); onResumeGame swaps its
	 * source in place instead of creating a new atlas.
	 */
	private BitmapTextureAtlas BackgroundTexture;
	/**
	 * Region of the first background placed into the atlas. bg is built from it once, and the
	 * field is never pointed at a later region.
	 */
	ITextureRegion textureRegion;

	/**
	 * Scene background that carries bg; onAccelerationChanged moves it through setParallaxValue.
	 */
	ParallaxBackground2d parallaxBackground;
	Sprite bg;

	/**
	 * Created on the first onCreateEngineOptions call and reused afterwards, so later calls keep
	 * the instance the engine and onTouchEvent already use. Its size is fixed at that first call.
	 */
	private SmoothCamera sCamera;
	private int CAMERA_HEIGHT, CAMERA_WIDTH;

	EngineOptions options;
	/**
	 * Half the difference between 1280 and CAM, minus one: 279 for a 1080x1920 display. It places
	 * bg so its middle shows, and it sets the leftward drag bound at -2*offset+1.
	 */
	int offset;

	/**
	 * Measures the display and builds a camera whose long side is 1280 units and whose short side
	 * keeps the screen's pixel ratio, then returns sensor-driven landscape or portrait engine
	 * options around it. It also writes CAM, offset, MODE, sirina and visina, which onCreateScene,
	 * onTouchEvent and onConfigurationChanged read, so calling it again from
	 * onConfigurationChanged refreshes them.
	 */
	@Override
	public EngineOptions onCreateEngineOptions() {

		// Called again when the device turns back to the first orientation; the viewer
		// intent with its extras and the engine's camera are kept.
		if (intent == null)
			intent = new Intent();

		// Reads the real pixel size of the default display through WindowManager, before any scene
		// exists.
		displayMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(displayMetrics);

		sirina = displayMetrics.widthPixels;
		visina = displayMetrics.heightPixels;

		// Wider than tall: 1920x1080 gives CAM = 1280*1080/1920 = 720, a 1280x720 camera, offset
		// 279 and MODE 1. Integer division truncates CAM for sizes that do not divide evenly.
		if (sirina > visina) {
			CAM = 1280 * visina / sirina;
			CAMERA_WIDTH = 1280;
			CAMERA_HEIGHT = CAM;
			offset = ((1280 - CAM) / 2) - 1;
			MODE = 1;
			// A non-null camera is kept, so an engine already built around it does not get a
			// second one; its dimensions stay those of the first call.
			if (sCamera == null)
				sCamera = new SmoothCamera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT,
						1000, 1000, 0.1f);
			// RatioResolutionPolicy fits the camera to the surface while keeping the camera's
			// width-to-height ratio.
			options = new EngineOptions(true, ScreenOrientation.LANDSCAPE_SENSOR,
					new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT),
					sCamera);

			return options;
		} else {
			// Portrait or square: 1080x1920 gives CAM 720, a 720x1280 camera, offset 279 and MODE
			// 0; a square screen yields CAM 1280 and offset -1.
			CAM = 1280 * sirina / visina;
			CAMERA_WIDTH = CAM;
			CAMERA_HEIGHT = 1280;
			offset = ((1280 - CAM) / 2) - 1;
			MODE = 0;
			if (sCamera == null)
				sCamera = new SmoothCamera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT,
						1000, 1000, 0.1f);
			options = new EngineOptions(true, ScreenOrientation.PORTRAIT_SENSOR,
					new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT),
					sCamera);

			return options;
		}

	}

	/**
	 * Loads the nine flake images and the current background before the scene exists, writes the
	 * background's identity into intent for the viewer, and turns on the acceleration sensor. The
	 * callback is signalled only at the end, so onCreateScene can rely on the region fields being
	 * set.
	 */
	@Override
	public void onCreateResources(IGameInterface.OnCreateResourcesCallback callback)
			throws Exception {

		try {

			// Each AssetBitmapTexture reads its asset's bitmap size when constructed and throws
			// IOException if the asset cannot be opened. BILINEAR_PREMULTIPLYALPHA filters
			// smoothly and premultiplies alpha.
			mSnowParticleNajveci1 = new AssetBitmapTexture(
					this.getTextureManager(), getAssets(), "gfx/snow/s2.png",
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			mSnowParticleNajveci2 = new AssetBitmapTexture(
					this.getTextureManager(), getAssets(), "gfx/snow/s3.png",
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			mSnowParticleNajveci3 = new AssetBitmapTexture(
					this.getTextureManager(), getAssets(), "gfx/snow/s1.png",
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			mSnowParticleSrednji1 = new AssetBitmapTexture(
					this.getTextureManager(), getAssets(), "gfx/snow/s4.png",
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			mSnowParticleSrednji2 = new AssetBitmapTexture(
					this.getTextureManager(), getAssets(), "gfx/snow/s5.png",
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			mSnowParticleSrednji3 = new AssetBitmapTexture(
					this.getTextureManager(), getAssets(), "gfx/snow/s6.png",
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			mSnowParticleNajmanji1 = new AssetBitmapTexture(
					this.getTextureManager(), getAssets(), "gfx/snow/s7.png",
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			mSnowParticleNajmanji2 = new AssetBitmapTexture(
					this.getTextureManager(), getAssets(), "gfx/snow/s8.png",
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			mSnowParticleNajmanji3 = new AssetBitmapTexture(
					this.getTextureManager(), getAssets(), "gfx/snow/s9.png",
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		} catch (final IOException e) {
			// An IOException is only printed, and the method carries on with the steps below.
			e.printStackTrace();
		}

		// extractFromTexture returns a region covering the whole texture, so each flake sprite
		// uses its full image.
		mSnowParticleRegionNajveci1 = TextureRegionFactory
				.extractFromTexture(mSnowParticleNajveci1);
		mSnowParticleRegionNajveci2 = TextureRegionFactory
				.extractFromTexture(mSnowParticleNajveci2);
		mSnowParticleRegionNajveci3 = TextureRegionFactory
				.extractFromTexture(mSnowParticleNajveci3);
		mSnowParticleRegionSrednji1 = TextureRegionFactory
				.extractFromTexture(mSnowParticleSrednji1);
		mSnowParticleRegionSrednji2 = TextureRegionFactory
				.extractFromTexture(mSnowParticleSrednji2);
		mSnowParticleRegionSrednji3 = TextureRegionFactory
				.extractFromTexture(mSnowParticleSrednji3);
		mSnowParticleRegionNajmanji1 = TextureRegionFactory
				.extractFromTexture(mSnowParticleNajmanji1);
		mSnowParticleRegionNajmanji2 = TextureRegionFactory
				.extractFromTexture(mSnowParticleNajmanji2);
		mSnowParticleRegionNajmanji3 = TextureRegionFactory
				.extractFromTexture(mSnowParticleNajmanji3);

		// load() hands each texture to the texture manager for upload to the GPU; regions can be
		// cut before this because they hold only a texture reference and coordinates.
		mSnowParticleNajveci1.load();
		mSnowParticleNajveci2.load();
		mSnowParticleNajveci3.load();
		mSnowParticleSrednji1.load();
		mSnowParticleSrednji2.load();
		mSnowParticleSrednji3.load();
		mSnowParticleNajmanji1.load();
		mSnowParticleNajmanji2.load();
		mSnowParticleNajmanji3.load();

		// Mode 0 is Context.MODE_PRIVATE. onCreateScene and onResumeGame reopen the same
		// UIApplication preference file.
		this.mPrefs = this.getSharedPreferences(UIApplication.SHARED_PREFS_NAME, 0);

		pozadina = mPrefs.getString("optionBackground",
				getString(R.string.firstBackground));

		// Sized at 1280x1280, matching the scene's long side; either branch below places the image
		// at its origin.
		BackgroundTexture = new BitmapTextureAtlas(this.getTextureManager(),
				1280, 1280, TextureOptions.BILINEAR);

	

		// Preference values starting with "bg" name a bundled asset such as "bg3". Any other value is
		// taken as a file path to a gallery image.
		if (!pozadina.startsWith("bg")) {
			
			// A gallery file path goes into the viewer intent under gallery, and the image is read
			// from disk through FileBitmapTextureAtlasSource.
			intent.putExtra("gallery", pozadina);
			fileTextureSource = FileBitmapTextureAtlasSource
					.create(new File(pozadina));
			textureRegion = BitmapTextureAtlasTextureRegionFactory
					.createFromSource(BackgroundTexture, fileTextureSource, 0,
							0);

		} else {
			// The characters left after removing bg become a zero-based position: bg3 gives 2. A
			// remainder that is not an integer makes Integer.parseInt throw NumberFormatException.
			// The image itself loads from gfx/<key>.jpg.
			intent.putExtra("position",Integer.parseInt(pozadina.replace("bg", "")) - 1);
			textureRegion = BitmapTextureAtlasTextureRegionFactory
					.createFromAsset(BackgroundTexture, this, "gfx/" + pozadina
							+ ".jpg", 0, 0);
		}

		// Uploads the atlas once its source is set; onResumeGame later replaces the source inside
		// this same atlas.
		BackgroundTexture.load();

		// Enabled unconditionally here, with this class as listener. onResumeGame then keeps or
		// disables it according to optionParallax, and onPauseGame always disables it.
		this.enableAccelerationSensor(this);
		callback.onCreateResourcesFinished();

	}

	/**
	 * Turns on dithering in the render options before constructing a plain Engine around them;
	 * dithering can reduce colour banding in the background image.
	 */
	@Override
	public org.andengine.engine.Engine onCreateEngine(EngineOptions pEngineOptions) {
		pEngineOptions.getRenderOptions().setDithering(true);
		return new org.andengine.engine.Engine(pEngineOptions);
	}

	private Scene mScene;

	/**
	 * Builds the scene, the parallax background holding bg, and eight of the nine particle
	 * systems, using the same rates and caps as the medium branch of promenaParticlaGustina. It
	 * then reads the preferences and the display size. The systems are only configured here:
	 * onPopulateScene attaches them, and the direction-dependent emitters and velocities come
	 * later from onResumeGame.
	 */
	@Override
	public void onCreateScene(IGameInterface.OnCreateSceneCallback callback) throws Exception {

		// FPSLogger logs the frame rate periodically and does not affect drawing.
		this.mEngine.registerUpdateHandler(new FPSLogger());

		/* Create the scene. */
		this.mScene = new Scene();
		// ParallaxBackground2d is created with three float arguments before bg exists; bg is
		// attached to it near the end of this method.
		parallaxBackground = new ParallaxBackground2d(0.59607846f, 0.83137256f, 0.8627451f);

		// Each system takes its emitter, a minimum and maximum emission rate per second, and a
		// particle cap. Najmanji1 emits 5 to 15 particles per second; with the 12-second life set
		// below, 60 to 180 would be alive, so the 150 cap can bind.
		MinNajmanji1 = 5;
		MaxNajmanji1 = 15;
		MaxBrojCesticaNajmanji1 = 150;
		particleSystemNajmanji1 = new BatchedPseudoSpriteParticleSystem(
				SnegEmiterDesno, MinNajmanji1, MaxNajmanji1,
				MaxBrojCesticaNajmanji1, this.mSnowParticleRegionNajmanji1,
				this.getVertexBufferObjectManager());

		// GL_SRC_ALPHA with GL_ONE adds each flake's alpha-weighted colour onto what is already
		// drawn, so overlapping flakes brighten instead of covering each other. Every system in
		// this class uses the same pair.
		this.particleSystemNajmanji1.setBlendFunction(GLES20.GL_SRC_ALPHA,
				GLES20.GL_ONE);

		// ExpireParticleInitializer gives every particle a 12-second life, the same span that the
		// rotation modifiers on the Srednji and Najveci systems cover.
		this.particleSystemNajmanji1
				.addParticleInitializer(new ExpireParticleInitializer<Entity>(
						12));

		// Each particle gets a random scale from 0.5 to 1, a random start rotation from 0 to 50
		// degrees, and a random alpha from 0.5 to 1; the other systems vary only these ranges.
		this.particleSystemNajmanji1
				.addParticleInitializer(new ScaleParticleInitializer<Entity>(
						0.5f, 1f));

		this.particleSystemNajmanji1
				.addParticleInitializer(new RotationParticleInitializer<Entity>(
						0.0f, 50.0f));

		this.particleSystemNajmanji1
				.addParticleInitializer(new AlphaParticleInitializer<Entity>(
						0.5f, 1));

		

		// Najmanji2 and Najmanji3 start from SnowEmiter, not SnegEmiterDesno; their rates of 15 to
		// 25 and 25 to 35 per second make them the densest layers.
		MinNajmanji2 = 15;
		MaxNajmanji2 = 25;
		MaxBrojCesticaNajmanji2 = 250;
		particleSystemNajmanji2 = new BatchedPseudoSpriteParticleSystem(
				SnowEmiter, MinNajmanji2, MaxNajmanji2,
				MaxBrojCesticaNajmanji2, this.mSnowParticleRegionNajmanji2,
				this.getVertexBufferObjectManager());

		this.particleSystemNajmanji2.setBlendFunction(GLES20.GL_SRC_ALPHA,
				GLES20.GL_ONE);

		this.particleSystemNajmanji2
				.addParticleInitializer(new ExpireParticleInitializer<Entity>(
						12));

		this.particleSystemNajmanji2
				.addParticleInitializer(new ScaleParticleInitializer<Entity>(
						0.5f, 0.8f));

		this.particleSystemNajmanji2
				.addParticleInitializer(new RotationParticleInitializer<Entity>(
						0.0f, 50.0f));

		this.particleSystemNajmanji2
				.addParticleInitializer(new AlphaParticleInitializer<Entity>(
						0.5f, 1));


		// At 25 to 35 per second over 12 seconds, 300 to 420 particles would be alive, so the 350
		// cap limits this layer at the higher rates.
		MinNajmanji3 = 25;
		MaxNajmanji3 = 35;
		MaxBrojCesticaNajmanji3 = 350;
		particleSystemNajmanji3 = new BatchedPseudoSpriteParticleSystem(
				SnowEmiter, MinNajmanji3, MaxNajmanji3,
				MaxBrojCesticaNajmanji3, this.mSnowParticleRegionNajmanji3,
				this.getVertexBufferObjectManager());

		this.particleSystemNajmanji3.setBlendFunction(GLES20.GL_SRC_ALPHA,
				GLES20.GL_ONE);

		this.particleSystemNajmanji3
				.addParticleInitializer(new ExpireParticleInitializer<Entity>(
						12));

		this.particleSystemNajmanji3
				.addParticleInitializer(new ScaleParticleInitializer<Entity>(
						0.4f, 0.8f));

		this.particleSystemNajmanji3
				.addParticleInitializer(new RotationParticleInitializer<Entity>(
						0.0f, 50.0f));

		this.particleSystemNajmanji3
				.addParticleInitializer(new AlphaParticleInitializer<Entity>(
						0.5f, 1));

		
		
		// The Srednji systems emit 4 to 8 per second, which over 12 seconds is 48 to 96 particles
		// against a cap of 80. Their alpha floor of 0.75 makes them more opaque than the Najmanji
		// layers.
		MinSrednji1 = 4;
		MaxSrednji1 = 8;
		MaxBrojCesticaSrednji1 = 80;
		particleSystemSrednji1 = new BatchedPseudoSpriteParticleSystem(
				SnowEmiter, MinSrednji1, MaxSrednji1, MaxBrojCesticaSrednji1,
				this.mSnowParticleRegionSrednji1,
				this.getVertexBufferObjectManager());

		this.particleSystemSrednji1.setBlendFunction(GLES20.GL_SRC_ALPHA,
				GLES20.GL_ONE);

		this.particleSystemSrednji1
				.addParticleInitializer(new ExpireParticleInitializer<Entity>(
						12));

		this.particleSystemSrednji1
				.addParticleInitializer(new ScaleParticleInitializer<Entity>(
						0.5f, 1f));

		this.particleSystemSrednji1
				.addParticleInitializer(new RotationParticleInitializer<Entity>(
						0.0f, 50.0f));

		this.particleSystemSrednji1
				.addParticleInitializer(new AlphaParticleInitializer<Entity>(
						0.75f, 1));

		

		// Two rotation modifiers split the 12-second life: from 0 to 6 s the particle turns from 0
		// to 360 degrees, then from 6 to 12 s it turns from 0 to 360 again, one full turn every
		// six seconds.
		this.particleSystemSrednji1
				.addParticleModifier(new RotationParticleModifier<Entity>(0,
						6.0f, 0, 360));

		this.particleSystemSrednji1
				.addParticleModifier(new RotationParticleModifier<Entity>(6,
						12.0f, 0, 360));

		MinSrednji2 = 4;
		MaxSrednji2 = 8;
		MaxBrojCesticaSrednji2 = 80;
		particleSystemSrednji2 = new BatchedPseudoSpriteParticleSystem(
				SnegEmiterDesno, MinSrednji2, MaxSrednji2,
				MaxBrojCesticaSrednji2, this.mSnowParticleRegionSrednji2,
				this.getVertexBufferObjectManager());

		this.particleSystemSrednji2.setBlendFunction(GLES20.GL_SRC_ALPHA,
				GLES20.GL_ONE);

		this.particleSystemSrednji2
				.addParticleInitializer(new ExpireParticleInitializer<Entity>(
						12));

		this.particleSystemSrednji2
				.addParticleInitializer(new ScaleParticleInitializer<Entity>(
						0.5f, 0.8f));

		this.particleSystemSrednji2
				.addParticleInitializer(new RotationParticleInitializer<Entity>(
						0.0f, 50.0f));

		this.particleSystemSrednji2
				.addParticleInitializer(new AlphaParticleInitializer<Entity>(
						0.75f, 1));

		

		this.particleSystemSrednji2
				.addParticleModifier(new RotationParticleModifier<Entity>(0,
						6.0f, 0, 360));

		this.particleSystemSrednji2
				.addParticleModifier(new RotationParticleModifier<Entity>(6,
						12.0f, 0, 360));

		MinSrednji3 = 4;
		MaxSrednji3 = 8;
		MaxBrojCesticaSrednji3 = 80;
		particleSystemSrednji3 = new BatchedPseudoSpriteParticleSystem(
				SnowEmiter, MinSrednji3, MaxSrednji3, MaxBrojCesticaSrednji3,
				this.mSnowParticleRegionSrednji3,
				this.getVertexBufferObjectManager());

		this.particleSystemSrednji3.setBlendFunction(GLES20.GL_SRC_ALPHA,
				GLES20.GL_ONE);

		this.particleSystemSrednji3
				.addParticleInitializer(new ExpireParticleInitializer<Entity>(
						12));

		this.particleSystemSrednji3
				.addParticleInitializer(new ScaleParticleInitializer<Entity>(
						0.4f, 0.8f));

		this.particleSystemSrednji3
				.addParticleInitializer(new RotationParticleInitializer<Entity>(
						0.0f, 50.0f));

		this.particleSystemSrednji3
				.addParticleInitializer(new AlphaParticleInitializer<Entity>(
						0.75f, 1));

		

		this.particleSystemSrednji3
				.addParticleModifier(new RotationParticleModifier<Entity>(0,
						6.0f, 0, 360));

		this.particleSystemSrednji3
				.addParticleModifier(new RotationParticleModifier<Entity>(6,
						12.0f, 0, 360));

		// The Najveci systems emit 1 to 3 per second, 12 to 36 live particles over 12 seconds,
		// always under the cap of 40; their alpha starts between 0.9 and 1.
		MinNajveci1 = 1;
		MaxNajveci1 = 3;
		MaxBrojCesticaNajveci1 = 40;
		particleSystemNajveci1 = new BatchedPseudoSpriteParticleSystem(
				SnowEmiter, MinNajveci1, MaxNajveci1, MaxBrojCesticaNajveci1,
				this.mSnowParticleRegionNajveci1,
				this.getVertexBufferObjectManager());

		this.particleSystemNajveci1.setBlendFunction(GLES20.GL_SRC_ALPHA,
				GLES20.GL_ONE);

		this.particleSystemNajveci1
				.addParticleInitializer(new ExpireParticleInitializer<Entity>(
						12));

		this.particleSystemNajveci1
				.addParticleInitializer(new ScaleParticleInitializer<Entity>(
						0.5f, 1f));

		this.particleSystemNajveci1
				.addParticleInitializer(new RotationParticleInitializer<Entity>(
						0.0f, 50.0f));

		this.particleSystemNajveci1
				.addParticleInitializer(new AlphaParticleInitializer<Entity>(
						0.9f, 1));

		this.particleSystemNajveci1
				.addParticleModifier(new RotationParticleModifier<Entity>(0,
						6.0f, 0, 360));

		this.particleSystemNajveci1
				.addParticleModifier(new RotationParticleModifier<Entity>(6,
						12.0f, 0, 360));



		// Najveci2 uses SnegEmiterDesno like Najmanji1 and Srednji2; this method builds no
		// Najveci3 system.
		MinNajveci2 = 1;
		MaxNajveci2 = 3;
		MaxBrojCesticaNajveci2 = 40;
		particleSystemNajveci2 = new BatchedPseudoSpriteParticleSystem(
				SnegEmiterDesno, MinNajveci2, MaxNajveci2,
				MaxBrojCesticaNajveci2, this.mSnowParticleRegionNajveci2,
				this.getVertexBufferObjectManager());

		this.particleSystemNajveci2.setBlendFunction(GLES20.GL_SRC_ALPHA,
				GLES20.GL_ONE);

		this.particleSystemNajveci2
				.addParticleInitializer(new ExpireParticleInitializer<Entity>(
						12));

		this.particleSystemNajveci2
				.addParticleInitializer(new ScaleParticleInitializer<Entity>(
						0.5f, 1f));

		this.particleSystemNajveci2
				.addParticleInitializer(new RotationParticleInitializer<Entity>(
						0.0f, 50.0f));

		this.particleSystemNajveci2
				.addParticleInitializer(new AlphaParticleInitializer<Entity>(
						0.9f, 1));

		this.particleSystemNajveci2
				.addParticleModifier(new RotationParticleModifier<Entity>(0,
						6.0f, 0, 360));

		this.particleSystemNajveci2
				.addParticleModifier(new RotationParticleModifier<Entity>(6,
						12.0f, 0, 360));

		// The listener is registered on the same preference file, but onSharedPreferenceChanged
		// has an empty body, so the direct call below does nothing. The values are read explicitly
		// in the lines that follow.
		this.mPrefs = this.getSharedPreferences(UIApplication.SHARED_PREFS_NAME, 0);

		this.mPrefs.registerOnSharedPreferenceChangeListener(this);

		onSharedPreferenceChanged(this.mPrefs, null);

		pozadina = mPrefs.getString("optionBackground",
				getString(R.string.firstBackground));

		SnowBrzina = mPrefs.getString("optionSpeed",
				getString(R.string.firstParticlesSpeed));

		SnowGustina = mPrefs.getString("optionDensity",
				getString(R.string.firstParticlesDensity));

		SnowDirection = mPrefs.getString("optionDirection",
				getString(R.string.firstParticlesDirection));

		// Parallax and preview are stored here but acted on in onResumeGame and onTouchEvent
		// respectively.
		Parallax = this.mPrefs.getBoolean("optionParallax", false);
		
		ParallaxPomeraj = mPrefs.getString("optionParallaxEffect",
				getString(R.string.firstParallaxEffect));

		preview =  this.mPrefs.getBoolean("preview", false);

		// Measured again here, so the aspect factors below reflect the display at scene creation,
		// which may differ from the reading taken in onCreateEngineOptions.
		displayMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(displayMetrics);

		sirina = displayMetrics.widthPixels;
		visina = displayMetrics.heightPixels;

		// Both branches make aspectPort short over long and aspectLand long over short. For
		// 1920x1080, aspectLand is about 1.7778 and aspectPort is 0.5625 + 0.002 = 0.5645.
		if (sirina > visina) {
			aspectLand = (float) sirina / (float) visina;
			aspectPort = (float) visina / (float) sirina;

			aspectPort = aspectPort + 0.002f;

		} else {
			aspectPort = (float) sirina / (float) visina;
			aspectPort = aspectPort + 0.002f;
			aspectLand = (float) visina / (float) sirina;
		}

		// The shift by -offset goes on x in portrait and on y in landscape. With a 720-wide camera
		// and offset 279, a 1280-wide image spans x -279 to 1001, so the camera shows its middle.
		// The axis follows the measurement just taken, while offset came from
		// onCreateEngineOptions.
		if (visina > sirina) {
			bg = new Sprite(-offset, 0, textureRegion,
					this.getVertexBufferObjectManager());
		} else {
			bg = new Sprite(0, -offset, textureRegion,
					this.getVertexBufferObjectManager());
		}

		// bg is wrapped as a ParallaxBackground2dEntity with two 0.100f arguments, and the whole
		// background becomes the scene's, so the tilt handler moves bg through parallaxBackground.
		parallaxBackground.attachParallaxEntity(new ParallaxBackground2d.ParallaxBackground2dEntity(0.100f,
				0.100f, bg));

		this.mScene.setBackground(parallaxBackground);
		this.mScene.setBackgroundEnabled(true);

		callback.onCreateSceneFinished(mScene);
	}

	/**
	 * Groups the eight systems built in onCreateScene under one new Entity and attaches it to the
	 * scene. This gives onConfigurationChanged a single node to scale and move, and
	 * promenaParticlaGustina a parent to swap children in.
	 */
	@Override
	public void onPopulateScene(Scene pScene,
			IGameInterface.OnPopulateSceneCallback callback) throws Exception {

		PozadinaEmiteri = new Entity();
		PozadinaEmiteri.attachChild(this.particleSystemNajmanji1);
		PozadinaEmiteri.attachChild(this.particleSystemNajmanji2);
		PozadinaEmiteri.attachChild(this.particleSystemNajmanji3);
		PozadinaEmiteri.attachChild(this.particleSystemSrednji1);
		PozadinaEmiteri.attachChild(this.particleSystemSrednji2);
		PozadinaEmiteri.attachChild(this.particleSystemSrednji3);
		PozadinaEmiteri.attachChild(this.particleSystemNajveci1);
		// Najveci3 is not attached here because it does not exist yet; promenaParticlaGustina
		// creates and attaches it.
		PozadinaEmiteri.attachChild(this.particleSystemNajveci2);


		// Children draw in attach order, so systems attached later render over earlier ones.
		mScene.attachChild(PozadinaEmiteri);
		callback.onPopulateSceneFinished();

	}

	/**
	 * Turns each accelerometer sample into a parallax offset. It re-reads the effect strength,
	 * rounds the readings and swaps the axes outside ROTATION_0. It updates the background only
	 * when both axes exceed 0.15 in magnitude; otherwise the previous offset and the stored
	 * previous reading stay as they were.
	 */
	@Override
	public void onAccelerationChanged(AccelerationData pAccelerationData) {
		// Read on every sample, so a new optionParallaxEffect takes effect on the next sensor
		// event without a resume.
		ParallaxPomeraj = mPrefs.getString("optionParallaxEffect",
				getString(R.string.firstParallaxEffect));

		if(ParallaxPomeraj.equalsIgnoreCase("small")){
			pomeraj = 12;
		}else if (ParallaxPomeraj.equalsIgnoreCase("medium")){
			pomeraj = 20;
		}else{
			pomeraj = 28;
		}

		pAccelerationData.setAccuracy(1);
		orientation = getRotation(this);

		// Only ROTATION_0 counts as portrait here. Reverse portrait, landscape and reverse
		// landscape all take the swapped branch, so an upside-down portrait device also reads the
		// sensor's Y into pomerajX.
		if (orientation.equalsIgnoreCase("portrait")) {
			pomerajX =  precision(2,pAccelerationData.getX());
			pomerajY =  precision(2,pAccelerationData.getY());
		} else {
			pomerajX =  precision(2,pAccelerationData.getY());
			pomerajY =  precision(2,pAccelerationData.getX());

		}

		// The four branches cover the four diagonal quadrants and do the same work, so together
		// they accept a sample only when |x| > 0.15 and |y| > 0.15. A reading of (0.30, 0.10) is
		// ignored because Y lies inside the dead zone.
		if (pomerajX > 0.15 && pomerajY > 0.15) {
			// The offset is the sum of the previous and current accepted readings times pomeraj. A
			// previous reading of (0.20, -0.10), a current one of (0.30, -0.20) and medium
			// strength 20 give (10, -6).
			parallaxBackground.setParallaxValue((pomerajXPrethodni + pomerajX)
					* pomeraj, (pomerajYPrethodni + pomerajY) * pomeraj);
			// Only accepted samples update the stored previous values, so ignored readings never
			// enter the next sum.
			pomerajXPrethodni = pomerajX;
			pomerajYPrethodni = pomerajY;

		} else if (pomerajX > 0.15 && pomerajY < -0.15) {
			parallaxBackground.setParallaxValue((pomerajXPrethodni + pomerajX)
					* pomeraj, (pomerajYPrethodni + pomerajY) * pomeraj);
			pomerajXPrethodni = pomerajX;
			pomerajYPrethodni = pomerajY;
		} else if (pomerajX < -0.15 && pomerajY < -0.15) {
			parallaxBackground.setParallaxValue((pomerajXPrethodni + pomerajX)
					* pomeraj, (pomerajYPrethodni + pomerajY) * pomeraj);
			pomerajXPrethodni = pomerajX;
			pomerajYPrethodni = pomerajY;
		} else if (pomerajX < -0.15 && pomerajY > 0.15) {
			parallaxBackground.setParallaxValue((pomerajXPrethodni + pomerajX)
					* pomeraj, (pomerajYPrethodni + pomerajY) * pomeraj);
			pomerajXPrethodni = pomerajX;
			pomerajYPrethodni = pomerajY;
		}

	}

	/**
	 * Rounds a Float to decimalPlace digits by going through its shortest decimal string, which
	 * avoids the long binary expansion a BigDecimal built from the float value would carry.
	 * HALF_DOWN sends an exact tie toward zero: 0.125 becomes 0.12, 0.126 becomes 0.13, and -0.125
	 * becomes -0.12. A null argument throws NullPointerException when unboxed.
	 */
	public static Float precision(int decimalPlace, Float d) {
		BigDecimal bd = new BigDecimal(Float.toString(d));
		bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_DOWN);
		return bd.floatValue();
	}

	@Override
	public void onAccelerationAccuracyChanged(
			AccelerationData pAccelerationData) {

	}

	/**
	 * Returns a uniformly chosen int from min to max inclusive: randInt(3, 5) calls nextInt(3),
	 * giving 0 to 2, then adds 3. A new Random is made per call. If max is below min, the bound is
	 * zero or negative and nextInt throws IllegalArgumentException.
	 */
	public static int randInt(int min, int max) {
		Random random = new Random();
		// nextInt is normally exclusive of the top value,
		// so add 1 to make it inclusive
		int randomNum = random.nextInt((max - min) + 1) + min;
		return randomNum;
	}

	/**
	 * Maps the default display's rotation constant to one of four names, storing the name in the
	 * orientation field as well as returning it. Display.getOrientation returns the same value as
	 * getRotation.
	 */
	public String getRotation(final Context context) {
		WindowManager winManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		final int rotation = winManager.getDefaultDisplay().getOrientation();

		switch (rotation) {
		case Surface.ROTATION_0: {
			orientation = "portrait";
			return "portrait";
		}
		case Surface.ROTATION_180: {
			orientation = "reverse portrait";

			return "reverse portrait";
		}
		case Surface.ROTATION_90: {
			orientation = "landscape";
			return "landscape";
		}
		// ROTATION_270 and any other value fall here as reverse landscape.
		default: {
			orientation = "reverse landscape";

			return "reverse landscape";
		}
		}
	}

	/**
	 * Re-reads every preference and the display size, then applies them. It switches the sensor on
	 * or off, rebuilds the particle systems if density or direction changed, replaces their
	 * velocities, and points the background atlas at the chosen image. The systems and
	 * PozadinaEmiteri from onCreateScene and onPopulateScene, intent from onCreateEngineOptions,
	 * and BackgroundTexture from onCreateResources must already exist.
	 */
	@Override
	public void onResumeGame() {
		this.mPrefs = this.getSharedPreferences(UIApplication.SHARED_PREFS_NAME, 0);

		this.mPrefs.registerOnSharedPreferenceChangeListener(this);

		onSharedPreferenceChanged(this.mPrefs, null);

		pozadina = mPrefs.getString("optionBackground",
				getString(R.string.firstBackground));
		SnowBrzina = mPrefs.getString("optionSpeed",
				getString(R.string.firstParticlesSpeed));
		SnowGustina = mPrefs.getString("optionDensity",
				getString(R.string.firstParticlesDensity));
		SnowDirection = mPrefs.getString("optionDirection",
				getString(R.string.firstParticlesDirection));
		preview =  this.mPrefs.getBoolean("preview", false);
		ParallaxPomeraj = mPrefs.getString("optionParallaxEffect",
				getString(R.string.firstParallaxEffect));
		Parallax = this.mPrefs.getBoolean("optionParallax", false);
		// sirina and visina refreshed here decide whether onTouchEvent allows dragging, which it
		// does only while width is below height.
		displayMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(displayMetrics);
		sirina = displayMetrics.widthPixels;
		visina = displayMetrics.heightPixels;
		
		// The sensor follows optionParallax; when it is off, the background keeps its last
		// parallax offset.
		if(this.Parallax){
		this.enableAccelerationSensor(this);
		}else{
			this.disableAccelerationSensor();
		}	
		// Order matters: promenaParticlaGustina may replace systems with new ones that carry no
		// velocity initializer, and promenaParticlaBrzina then adds one to whichever objects the
		// fields hold. Swapping the two calls would leave rebuilt systems without velocity.
		promenaParticlaGustina();
		promenaParticlaBrzina();

		super.onResumeGame();

		// Clearing first removes the previous image source, so the atlas holds only the newly
		// chosen one at origin (0,0), the spot that textureRegion and bg already map. The regions
		// returned by the factory calls below are therefore not kept.
		BackgroundTexture.clearTextureAtlasSources();
		if(pozadina.startsWith("bg")){
			BitmapTextureAtlasTextureRegionFactory
			.createFromAsset(BackgroundTexture, this,
					"gfx/" + pozadina + ".jpg", 0, 0);
			// Only this branch removes the other key from intent.
			intent.putExtra("position",Integer.parseInt(pozadina.replace("bg", "")) - 1);
			intent.removeExtra("gallery");
		}else{
			intent.putExtra("gallery",pozadina);
			fileTextureSource = FileBitmapTextureAtlasSource.create(new File(pozadina));
			BitmapTextureAtlasTextureRegionFactory
			.createFromSource(BackgroundTexture,fileTextureSource, 0, 0);
		}
		

	}

	/**
	 * Delegates to the engine with this service as the Context; the boolean is the engine's own
	 * result.
	 */
	protected boolean disableAccelerationSensor() {
		return this.mEngine.disableAccelerationSensor(this);
	}

	/**
	 * Stops tilt updates while paused; onResumeGame decides afresh whether to turn them back on.
	 */
	@Override
	public void onPauseGame() {

		super.onPauseGame();
		this.disableAccelerationSensor();
	}

	/**
	 * System.gc only requests a collection, which the runtime may ignore, before the superclass
	 * teardown runs.
	 */
	@Override
	public void onDestroy() {

		stopSelf();
		System.gc();
		super.onDestroy();
	}
	/**
	 * Adapts the scene after a rotation without rebuilding the engine. MODE records the
	 * orientation the engine options were built for. Returning to that orientation resets scale
	 * and position, while turning away stretches PozadinaEmiteri and bg by the aspect factors from
	 * onCreateScene and moves the emitters by 340 units. Orientations other than portrait and
	 * landscape change nothing.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);

	// MODE 0 means the camera was built for portrait, for example 720x1280 on a 1080x1920 display.
	if (MODE == 0) {
			
			if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

				// Re-measures the display and rewrites CAM, offset, MODE, sirina and visina; the
				// options object it returns is stored in options but not handed to the engine
				// here.
				this.onCreateEngineOptions();

				// Back in the built orientation: scale 1 and position 0 undo what the landscape
				// branch applied, and correction is cleared. bg's x stays where dragging left it.
				if (bg != null && PozadinaEmiteri != null) {
					correction = 0;
					PozadinaEmiteri.setScale(1);
					PozadinaEmiteri.setPosition(0, 0);

					bg.setScale(1);
				} else {
					// If the scene parts do not exist yet, onCreate() is invoked directly on this
					// service instead.
					onCreate();
				}

			} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				// Turned landscape while built for portrait: bg returns to x = -offset, which
				// cancels any drag. Both bg and PozadinaEmiteri take X scale aspectPort and Y
				// scale aspectLand, which for 1080x1920 are 0.5645 and about 1.7778.
				if (bg != null && PozadinaEmiteri != null) {

					bg.setX(-offset);

					PozadinaEmiteri.setScaleY(aspectLand);
					PozadinaEmiteri.setScaleX(aspectPort);

					// The emitter group shifts by -340 on y. MODE, CAM and offset keep their
					// portrait values because this branch does not call onCreateEngineOptions.
					PozadinaEmiteri.setPosition(0, -340);

					bg.setScaleY(aspectLand);
					bg.setScaleX(aspectPort);

					// Re-measured, so sirina now exceeds visina, which turns dragging off in
					// onTouchEvent.
					displayMetrics = new DisplayMetrics();
					WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
					wm.getDefaultDisplay().getMetrics(displayMetrics);

					sirina = displayMetrics.widthPixels;
					visina = displayMetrics.heightPixels;
				} else {
					onCreate();
				}
			}
		} else if (MODE == 1) {
			// MODE 1, built for landscape and now turned portrait: the aspect factors are swapped,
			// Y gets aspectPort and X gets aspectLand, and the emitter group moves by -340 on x.
			if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				if (PozadinaEmiteri != null) {

					PozadinaEmiteri.setScaleY(aspectPort);
					PozadinaEmiteri.setScaleX(aspectLand);

					PozadinaEmiteri.setPosition(-340, 0);

					bg.setScaleY(aspectPort);
					bg.setScaleX(aspectLand);

					displayMetrics = new DisplayMetrics();
					WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
					wm.getDefaultDisplay().getMetrics(displayMetrics);

					sirina = displayMetrics.widthPixels;
					visina = displayMetrics.heightPixels;

					// correction widens the leftward drag limit, computed with integer arithmetic
					// on the new width: 1080 gives (380 / 4) + 60 = 155, and 720 gives (20 / 4) +
					// 60 = 65.
					correction = ((sirina - 700) / 4) + 60;

				} else {
					onCreate();
				}

			} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				// Back in the built landscape orientation: options and metrics are refreshed, bg
				// returns to x 0, and scale and position reset. correction keeps the value set by
				// the portrait branch.
				this.onCreateEngineOptions();

				if (bg != null && PozadinaEmiteri != null) {

					bg.setX(0);

					PozadinaEmiteri.setScale(1);
					PozadinaEmiteri.setPosition(0, 0);

					bg.setScale(1);

				} else {
					onCreate();
				}
			}

		}
	}

	/**
	 * Handles double-tap detection and horizontal dragging. Each ACTION_DOWN counts toward a
	 * double tap, and two within 200 ms start FullScreenViewActivity unless in preview. In
	 * portrait, MOVE events after a down shift the camera and bg in 3- and 5-unit steps, limited
	 * by bounds on bg's x.
	 */
	@Override
	public void onTouchEvent(final MotionEvent sceneMotionEvent) {

		// Nothing is done until onCreateScene has built bg, which the drag path reads and moves.
		if (bg == null) {
			return;
		}
		// getActionMasked strips the pointer index, so a second finger's ACTION_POINTER_DOWN is
		// not counted as a tap.
		final int action = MotionEventCompat
				.getActionMasked(sceneMotionEvent);
		if (action == MotionEvent.ACTION_DOWN) {
			doubleTap++;
		}

		// Only the first down of a sequence arms the reset. A tap at 0 ms sets the count to 1 and
		// schedules a reset for 200 ms. A second tap at 120 ms reaches 2 and launches, while one
		// at 300 ms finds 0 and starts over at 1.
		if (doubleTap == 1 && action == MotionEvent.ACTION_DOWN) {
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					doubleTap = 0;
				}

			}, 200);
		}

		// In preview the count stays at 2 until the pending reset clears it, so further taps in
		// that window only raise it and nothing launches.
		if (doubleTap == 2 && !preview) {
			// The shared intent already carries gallery or position from the background code.
			// FLAG_ACTIVITY_NEW_TASK is required to start an activity from a Service context,
			// which has no task of its own.
			intent.setClass(this, FullScreenViewActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			intent.putExtra("doubleTap", true);
			startActivity(intent);
			doubleTap = 0;
		}

		// Dragging applies only while the last measured width is below the height. sirina and
		// visina are rewritten by onCreateEngineOptions, onCreateScene, onResumeGame and
		// onConfigurationChanged.
		if (sirina < visina) {
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				// The down point is where the first drag comparison starts.
				startX = sceneMotionEvent.getX();
				break;

			case MotionEvent.ACTION_MOVE:
				// When the finger is right of the reference point, the camera center moves 3 units
				// toward smaller x and bg 5 units toward larger x, allowed only while bg.getX() is
				// below -4. Starting from x -279, 55 steps reach -4, and further rightward drags
				// stop there.
				if (sceneMotionEvent.getX() > startX) {
					if (bg.getX() < -4f) {
						sCamera.setCenter(sCamera.getCenterX() - move,
								sCamera.getCenterY());
						bg.setX(bg.getX() + move_b);
						// The reference moves only on an accepted step, so a drag blocked at a
						// bound keeps comparing against the last accepted point.
						startX = sceneMotionEvent.getX();

					}
				} else {
					// Any other MOVE, including one at the same x, counts as leftward. With offset
					// 279 and correction 0, a step is allowed while bg.getX() > -557; from -279
					// the last allowed step starts at -554 and ends at -559.
					if (bg.getX() - correction > -2 * offset + 1) {
						sCamera.setCenter(sCamera.getCenterX() + move,
								sCamera.getCenterY());
						bg.setX(bg.getX() - move_b);
						startX = sceneMotionEvent.getX();
					}
				}

				break;
			}
		}

	}

	/**
	 * Replaces the velocity initializer on all nine systems to match the speed and direction
	 * preferences. Removing the retained instance first keeps a system that was not rebuilt from
	 * getting a second velocity initializer; new instances for the chosen direction are then
	 * created and added. Initializers act when a particle spawns, so flakes already moving keep
	 * their old velocity.
	 */
	void promenaParticlaBrzina() {

		float trenutnaSrednjaBrzina,trenutnaSrednjaBrzina1,trenutnaSrednjaBrzina2;
		// ****************************
		// ********* Brzina ***********
		particleSystemNajmanji1.removeParticleInitializer(BrzinaNajmanji1);
		particleSystemNajmanji2.removeParticleInitializer(BrzinaNajmanji2);
		particleSystemNajmanji3.removeParticleInitializer(BrzinaNajmanji3);
		particleSystemSrednji1.removeParticleInitializer(BrzinaSrednji1);
		particleSystemSrednji2.removeParticleInitializer(BrzinaSrednji2);
		particleSystemSrednji3.removeParticleInitializer(BrzinaSrednji3);
		particleSystemNajveci1.removeParticleInitializer(BrzinaNajveci1);
		particleSystemNajveci2.removeParticleInitializer(BrzinaNajveci2);
		particleSystemNajveci3.removeParticleInitializer(BrzinaNajveci3);
		
		// Three tiers of added speed for the Najmanji, Srednji and Najveci groups. normal adds 50,
		// 100 and 150; fast adds 100, 150 and 200; any other value, compared without case, adds 0,
		// 5 and 10.
		if(SnowBrzina.equalsIgnoreCase("normal")){
			trenutnaSrednjaBrzina=50;
			trenutnaSrednjaBrzina1=100;
			trenutnaSrednjaBrzina2=150;
		}else if(SnowBrzina.equalsIgnoreCase("fast")){
			trenutnaSrednjaBrzina=100;
			trenutnaSrednjaBrzina1=150;
			trenutnaSrednjaBrzina2=200;
			}else{
			trenutnaSrednjaBrzina=0;
			trenutnaSrednjaBrzina1=5;
			trenutnaSrednjaBrzina2=10;
		}

		

		// The direction switch is case-sensitive and has no default. A direction other than left,
		// right, down or up assigns nothing, and the instances just removed are added back below.
		switch (SnowDirection) {

		// Left: x velocities are negated base values minus the tier, and y spreads symmetrically.
		// With normal speed, Najmanji1 gets x between -51 and -52 and y between -10 and 10, and
		// Najveci1 gets x between -250 and -270.
		case "left":
			BrzinaNajmanji1 = new VelocityParticleInitializer<Entity>(-1
					- trenutnaSrednjaBrzina, -2 - trenutnaSrednjaBrzina, -10,
					10);

			BrzinaNajmanji2 = new VelocityParticleInitializer<Entity>(-3
					- trenutnaSrednjaBrzina, -4 - trenutnaSrednjaBrzina, -12,
					12);

			BrzinaNajmanji3 = new VelocityParticleInitializer<Entity>(-4
					- trenutnaSrednjaBrzina, -5 - trenutnaSrednjaBrzina, -14,
					14);

			BrzinaSrednji1 = new VelocityParticleInitializer<Entity>(-50
					- trenutnaSrednjaBrzina1, -60 - trenutnaSrednjaBrzina1, -15, 15);

			BrzinaSrednji2 = new VelocityParticleInitializer<Entity>(-50
					- trenutnaSrednjaBrzina1, -60 - trenutnaSrednjaBrzina1, -20, 20);

			BrzinaSrednji3 = new VelocityParticleInitializer<Entity>(-60
					- trenutnaSrednjaBrzina1, -70 - trenutnaSrednjaBrzina1, -25, 25);

			BrzinaNajveci1 = new VelocityParticleInitializer<Entity>(-100
					- trenutnaSrednjaBrzina2, -120 - trenutnaSrednjaBrzina2,
					-20, 20);

			BrzinaNajveci2 = new VelocityParticleInitializer<Entity>(-90
					- trenutnaSrednjaBrzina2, -110 - trenutnaSrednjaBrzina2,
					-25, 25);

			BrzinaNajveci3 = new VelocityParticleInitializer<Entity>(-100
					- trenutnaSrednjaBrzina2, -120 - trenutnaSrednjaBrzina2,
					-30, 30);

			break;

		// Right mirrors left with positive x: at fast speed Srednji3 gets x between 210 and 220
		// and y between -25 and 25.
		case "right":
			BrzinaNajmanji1 = new VelocityParticleInitializer<Entity>(1
					+ trenutnaSrednjaBrzina, 2 + trenutnaSrednjaBrzina, -10,
					10);

			BrzinaNajmanji2 = new VelocityParticleInitializer<Entity>(3
					+ trenutnaSrednjaBrzina, 4 + trenutnaSrednjaBrzina, -12,
					12);

			BrzinaNajmanji3 = new VelocityParticleInitializer<Entity>(4
					+ trenutnaSrednjaBrzina, 5 + trenutnaSrednjaBrzina, -14,
					14);

			BrzinaSrednji1 = new VelocityParticleInitializer<Entity>(50
					+ trenutnaSrednjaBrzina1, 60 + trenutnaSrednjaBrzina1, -15, 15);
			BrzinaSrednji2 = new VelocityParticleInitializer<Entity>(50
					+ trenutnaSrednjaBrzina1, 60 + trenutnaSrednjaBrzina1, -20, 20);
			BrzinaSrednji3 = new VelocityParticleInitializer<Entity>(60
					+ trenutnaSrednjaBrzina1, 70 + trenutnaSrednjaBrzina1, -25, 25);

			BrzinaNajveci1 = new VelocityParticleInitializer<Entity>(100
					+ trenutnaSrednjaBrzina2, 120 + trenutnaSrednjaBrzina2,
					-20, 20);
			BrzinaNajveci2 = new VelocityParticleInitializer<Entity>(90
					+ trenutnaSrednjaBrzina2, 110 + trenutnaSrednjaBrzina2,
					-25, 25);
			BrzinaNajveci3 = new VelocityParticleInitializer<Entity>(100
					+ trenutnaSrednjaBrzina2, 120 + trenutnaSrednjaBrzina2,
					-30, 30);

			break;

		// Down puts the speed on y and the spread on x. At fast speed, Srednji1 gets y between 200
		// and 210 and x between -15 and 15, and Najveci2 gets y between 290 and 310.
		case "down":
			BrzinaNajmanji1 = new VelocityParticleInitializer<Entity>(-10, 10,
					1 + trenutnaSrednjaBrzina, 2 + trenutnaSrednjaBrzina);

			BrzinaNajmanji2 = new VelocityParticleInitializer<Entity>(-12, 12,
					3 + trenutnaSrednjaBrzina, 4 + trenutnaSrednjaBrzina);

			BrzinaNajmanji3 = new VelocityParticleInitializer<Entity>(-14, 14,
					4 + trenutnaSrednjaBrzina, 5 + trenutnaSrednjaBrzina);

			BrzinaSrednji1 = new VelocityParticleInitializer<Entity>(-15, 15,
					50 + trenutnaSrednjaBrzina1, 60 + trenutnaSrednjaBrzina1);
			BrzinaSrednji2 = new VelocityParticleInitializer<Entity>(-20, 20,
					50 + trenutnaSrednjaBrzina1, 60 + trenutnaSrednjaBrzina1);
			BrzinaSrednji3 = new VelocityParticleInitializer<Entity>(-25, 25,
					60 + trenutnaSrednjaBrzina1, 70 + trenutnaSrednjaBrzina1);

			BrzinaNajveci1 = new VelocityParticleInitializer<Entity>(-20, 20,
					100 + trenutnaSrednjaBrzina2, 120 + trenutnaSrednjaBrzina2);
			BrzinaNajveci2 = new VelocityParticleInitializer<Entity>(-25, 25,
					90 + trenutnaSrednjaBrzina2, 110 + trenutnaSrednjaBrzina2);
			BrzinaNajveci3 = new VelocityParticleInitializer<Entity>(-30, 30,
					100 + trenutnaSrednjaBrzina2, 120 + trenutnaSrednjaBrzina2);

			break;

		// Up negates the down values on y. With the lowest tier, Najmanji3 gets y between -4 and
		// -5 and Najveci3 gets y between -110 and -130.
		case "up":

			BrzinaNajmanji1 = new VelocityParticleInitializer<Entity>(-10, 10,
					-1 - trenutnaSrednjaBrzina, -2 - trenutnaSrednjaBrzina);

			BrzinaNajmanji2 = new VelocityParticleInitializer<Entity>(-12, 12,
					-3 - trenutnaSrednjaBrzina, -4 - trenutnaSrednjaBrzina);

			BrzinaNajmanji3 = new VelocityParticleInitializer<Entity>(-14, 14,
					-4 - trenutnaSrednjaBrzina, -5 - trenutnaSrednjaBrzina);

			BrzinaSrednji1 = new VelocityParticleInitializer<Entity>(-15, 15,
					-50 - trenutnaSrednjaBrzina1, -60 - trenutnaSrednjaBrzina1);

			BrzinaSrednji2 = new VelocityParticleInitializer<Entity>(-20, 20,
					-50 - trenutnaSrednjaBrzina1, -60 - trenutnaSrednjaBrzina1);

			BrzinaSrednji3 = new VelocityParticleInitializer<Entity>(-25, 25,
					-60 - trenutnaSrednjaBrzina1, -70 - trenutnaSrednjaBrzina1);

			BrzinaNajveci1 = new VelocityParticleInitializer<Entity>(-20, 20,
					-100 - trenutnaSrednjaBrzina2, -120 - trenutnaSrednjaBrzina2);

			BrzinaNajveci2 = new VelocityParticleInitializer<Entity>(-25, 25,
					-90 - trenutnaSrednjaBrzina2, -110 - trenutnaSrednjaBrzina2);

			BrzinaNajveci3 = new VelocityParticleInitializer<Entity>(-30, 30,
					-100 - trenutnaSrednjaBrzina2, -120 - trenutnaSrednjaBrzina2);
			break;
		}

		// Adding after the switch attaches whichever instance each field now holds;
		// particleSystemNajveci3 must already exist, and only promenaParticlaGustina creates it.
		particleSystemNajmanji1.addParticleInitializer(BrzinaNajmanji1);
		particleSystemNajmanji2.addParticleInitializer(BrzinaNajmanji2);
		particleSystemNajmanji3.addParticleInitializer(BrzinaNajmanji3);
		particleSystemSrednji1.addParticleInitializer(BrzinaSrednji1);
		particleSystemSrednji2.addParticleInitializer(BrzinaSrednji2);
		particleSystemSrednji3.addParticleInitializer(BrzinaSrednji3);
		particleSystemNajveci1.addParticleInitializer(BrzinaNajveci1);
		particleSystemNajveci2.addParticleInitializer(BrzinaNajveci2);
		particleSystemNajveci3.addParticleInitializer(BrzinaNajveci3);

	}

	/**
	 * Rebuilds all nine particle systems when the density or direction preference has changed
	 * since the last rebuild. Direction picks one emitter, the acceleration initializers and a
	 * fixed start rotation shared by the rebuilt systems; density picks rates and caps. Each old
	 * system is detached from PozadinaEmiteri and a new one is built and attached, so
	 * PozadinaEmiteri from onPopulateScene must exist. The new systems have no velocity
	 * initializer until promenaParticlaBrzina runs.
	 */
	void promenaParticlaGustina() {

		// equals is exact, whereas the density branches below compare without case, so a stored
		// density of low followed by Low triggers a rebuild with the same settings.
		if(!TrenutnaGustina.equals(SnowGustina) || !TrenutniSmer.equals(SnowDirection)){

			// SnowOdozgo is only the starting value; every switch branch assigns the emitter
			// again.
			RectangleParticleEmitter trenutniEmiter = SnowOdozgo;
			// only set for "up" and "down"
			AccelerationParticleInitializer trenutnaAcc = null;
			AccelerationParticleInitializer trenutnaAcc2 = null;
			RotationParticleInitializer trenutnaRot = null;


			// This direction comparison is also case-sensitive; unrecognised values reach default.
			switch (SnowDirection) {
			case "left":
				// Left: emit from SnowLevo, accelerate x by a random -11 to -13 units per second
				// squared, and rotate particles 90 degrees.
				trenutniEmiter = SnowLevo;
				trenutnaAcc2 = new AccelerationParticleInitializer<Entity>(-11, -13, 0, 0);
				trenutnaRot = new RotationParticleInitializer<Entity>(90.0f);
				break;
			case "right":
				// Right mirrors left: SnowDesno, x acceleration 11 to 13, rotation -90 degrees.
				trenutniEmiter = SnowDesno;
				trenutnaAcc2 = new AccelerationParticleInitializer<Entity>(11, 13, 0, 0);
				trenutnaRot = new RotationParticleInitializer<Entity>(-90.0f);
				break;
			case "up":
				// Up emits from SnowOdozdo with two y accelerations, -8.87 and the
				// standard-gravity magnitude -9.80665, and a 180-degree rotation. The low branch
				// gives the first to Najmanji1 to 3 and Srednji1, and the second to the rest.
				trenutniEmiter = SnowOdozdo;
				trenutnaAcc = new AccelerationParticleInitializer<Entity>(0, -8.87f);
				trenutnaAcc2 = new AccelerationParticleInitializer<Entity>(0,-9.80665f);
				trenutnaRot = new RotationParticleInitializer<Entity>(180.0f);
				break;
			case "down":
				// Down is the up case with positive y and no rotation.
				trenutniEmiter = SnowOdozgo;
				trenutnaAcc = new AccelerationParticleInitializer<Entity>(0, 8.87f);
				trenutnaAcc2 = new AccelerationParticleInitializer<Entity>(0,9.80665f);
				trenutnaRot = new RotationParticleInitializer<Entity>(0.0f);
				break;
			// Any other direction emits from SnowOdozgo with only trenutnaAcc2, a random y
			// acceleration of 11 to 13.
			default:
				trenutniEmiter = SnowOdozgo;
				trenutnaAcc2 = new AccelerationParticleInitializer<Entity>(0,0,11,13);
				trenutnaRot = new RotationParticleInitializer<Entity>(0.0f);
				break;
			}


			// The cache is written before the density check. A density that is none of low, medium
			// or high is therefore recorded, nothing is rebuilt, and later calls with the same
			// values skip as well.
			TrenutnaGustina = SnowGustina;
			TrenutniSmer = SnowDirection;

			
			// Low density: every rate and cap is lower than the onCreateScene defaults, and every
			// system is built on the direction's emitter.
			if (SnowGustina.equalsIgnoreCase("low")) {
				
				// ****************************
				// ********* Najmanji 1 ***********
				PozadinaEmiteri.detachChild(particleSystemNajmanji1);

				// Najmanji1 emits 5 to 10 per second; over the 12-second life that is 60 to 120
				// live particles against a cap of 100.
				MinNajmanji1 = 5;
				MaxNajmanji1 = 10;
				MaxBrojCesticaNajmanji1 = 100;
				particleSystemNajmanji1 = new BatchedPseudoSpriteParticleSystem(
						trenutniEmiter, MinNajmanji1, MaxNajmanji1,
						MaxBrojCesticaNajmanji1,
						this.mSnowParticleRegionNajmanji1,
						this.getVertexBufferObjectManager());

				this.particleSystemNajmanji1.setBlendFunction(GLES20.GL_SRC_ALPHA,
						GLES20.GL_ONE);

				this.particleSystemNajmanji1
						.addParticleInitializer(new ExpireParticleInitializer<Entity>(
								12));

				this.particleSystemNajmanji1
						.addParticleInitializer(new ScaleParticleInitializer<Entity>(
								0.5f, 1f));

				// The same trenutnaRot instance is added to every rebuilt system, ahead of the
				// random 0 to 50 degree rotation initializer.
				this.particleSystemNajmanji1
						.addParticleInitializer(trenutnaRot);

				this.particleSystemNajmanji1
						.addParticleInitializer(new RotationParticleInitializer<Entity>(
								0.0f, 50.0f));

				this.particleSystemNajmanji1
						.addParticleInitializer(new AlphaParticleInitializer<Entity>(
								0.5f, 1));


				// Only in low density, and only for Najmanji1 to 3 and Srednji1, do up and down
				// use trenutnaAcc instead of trenutnaAcc2. Left, right and other directions leave
				// trenutnaAcc null and take the else branch.
				if (SnowDirection.equals("down")
						||SnowDirection.equals("up")) {

					particleSystemNajmanji1
					.addParticleInitializer(trenutnaAcc
							);

				}else {

					particleSystemNajmanji1
							.addParticleInitializer(trenutnaAcc2);

				}

				// Attaching appends the new system after the children already present, so the draw
				// order follows the sequence in which systems are rebuilt.
				PozadinaEmiteri.attachChild(particleSystemNajmanji1);

				// ****************************
				// ********* Najmanji 2 ***********
				PozadinaEmiteri.detachChild(particleSystemNajmanji2);

				// Najmanji2 emits 10 to 20 per second, 120 to 240 over 12 seconds, capped at 200.
				MinNajmanji2 = 10;
				MaxNajmanji2 = 20;
				MaxBrojCesticaNajmanji2 = 200;
				particleSystemNajmanji2 = new BatchedPseudoSpriteParticleSystem(
						trenutniEmiter, MinNajmanji2, MaxNajmanji2,
						MaxBrojCesticaNajmanji2,
						this.mSnowParticleRegionNajmanji2,
						this.getVertexBufferObjectManager());

				this.particleSystemNajmanji2.setBlendFunction(GLES20.GL_SRC_ALPHA,
						GLES20.GL_ONE);

				this.particleSystemNajmanji2
						.addParticleInitializer(new ExpireParticleInitializer<Entity>(
								12));

				this.particleSystemNajmanji2
						.addParticleInitializer(new ScaleParticleInitializer<Entity>(
								0.5f, 0.8f));

				this.particleSystemNajmanji2
						.addParticleInitializer(trenutnaRot);

				this.particleSystemNajmanji2
						.addParticleInitializer(new RotationParticleInitializer<Entity>(
								0.0f, 50.0f));
				this.particleSystemNajmanji2
						.addParticleInitializer(new AlphaParticleInitializer<Entity>(
								0.5f, 1));
				
				if (SnowDirection.equals("down")
						||SnowDirection.equals("up")) {

					particleSystemNajmanji2
					.addParticleInitializer(trenutnaAcc
							);

				}else {

					particleSystemNajmanji2
							.addParticleInitializer(trenutnaAcc2);

				}

				PozadinaEmiteri.attachChild(particleSystemNajmanji2);

				// ****************************
				// ********* Najmanji 3 ***********
				PozadinaEmiteri.detachChild(particleSystemNajmanji3);

				// Najmanji3 emits 20 to 30 per second, 240 to 360 over 12 seconds, capped at 300.
				MinNajmanji3 = 20;
				MaxNajmanji3 = 30;
				MaxBrojCesticaNajmanji3 = 300;
				particleSystemNajmanji3 = new BatchedPseudoSpriteParticleSystem(
						trenutniEmiter, MinNajmanji3, MaxNajmanji3,
						MaxBrojCesticaNajmanji3,
						this.mSnowParticleRegionNajmanji3,
						this.getVertexBufferObjectManager());

				this.particleSystemNajmanji3.setBlendFunction(GLES20.GL_SRC_ALPHA,
						GLES20.GL_ONE);

				this.particleSystemNajmanji3
						.addParticleInitializer(new ExpireParticleInitializer<Entity>(
								12));

				this.particleSystemNajmanji3
						.addParticleInitializer(new ScaleParticleInitializer<Entity>(
								0.4f, 0.8f));

				this.particleSystemNajmanji3
						.addParticleInitializer(trenutnaRot);

				this.particleSystemNajmanji3
						.addParticleInitializer(new RotationParticleInitializer<Entity>(
								0.0f, 50.0f));

				this.particleSystemNajmanji3
						.addParticleInitializer(new AlphaParticleInitializer<Entity>(
								0.5f, 1));
				
				if (SnowDirection.equals("down")
						||SnowDirection.equals("up")) {

					particleSystemNajmanji3
					.addParticleInitializer(trenutnaAcc
							);

				}else {

					particleSystemNajmanji3
							.addParticleInitializer(trenutnaAcc2);

				}

				PozadinaEmiteri.attachChild(particleSystemNajmanji3);


				// ****************************
				// ********* Srednji 1 ***********
				PozadinaEmiteri.detachChild(particleSystemSrednji1);

				// The Srednji systems drop to 2 to 4 per second with a cap of 60, which their 24
				// to 48 live particles never reach.
				MinSrednji1 = 2;
				MaxSrednji1 = 4;
				MaxBrojCesticaSrednji1 = 60;
				particleSystemSrednji1 = new BatchedPseudoSpriteParticleSystem(
						trenutniEmiter, MinSrednji1, MaxSrednji1,
						MaxBrojCesticaSrednji1,
						this.mSnowParticleRegionSrednji1,
						this.getVertexBufferObjectManager());

				this.particleSystemSrednji1.setBlendFunction(GLES20.GL_SRC_ALPHA,
						GLES20.GL_ONE);

				this.particleSystemSrednji1
						.addParticleInitializer(new ExpireParticleInitializer<Entity>(
								12));

				this.particleSystemSrednji1
						.addParticleInitializer(new ScaleParticleInitializer<Entity>(
								0.5f, 1f));

				this.particleSystemSrednji1
						.addParticleInitializer(trenutnaRot);

				this.particleSystemSrednji1
						.addParticleInitializer(new RotationParticleInitializer<Entity>(
								0.0f, 50.0f));

				this.particleSystemSrednji1
						.addParticleInitializer(new AlphaParticleInitializer<Entity>(
								0.75f, 1));


				this.particleSystemSrednji1
						.addParticleModifier(new RotationParticleModifier<Entity>(0,
								6.0f, 0, 360));

				this.particleSystemSrednji1
						.addParticleModifier(new RotationParticleModifier<Entity>(6,
								12.0f, 0, 360));

				if (SnowDirection.equals("down")
						||SnowDirection.equals("up")) {

					particleSystemSrednji1
					.addParticleInitializer(trenutnaAcc
							);

				}else {

					particleSystemSrednji1
							.addParticleInitializer(trenutnaAcc2);

				}

				PozadinaEmiteri.attachChild(particleSystemSrednji1);

				// ****************************
				// ********* Srednji 2 ***********
				PozadinaEmiteri.detachChild(particleSystemSrednji2);

				MinSrednji2 = 2;
				MaxSrednji2 = 4;
				MaxBrojCesticaSrednji2 = 60;
				particleSystemSrednji2 = new BatchedPseudoSpriteParticleSystem(
						trenutniEmiter, MinSrednji2, MaxSrednji2,
						MaxBrojCesticaSrednji2,
						this.mSnowParticleRegionSrednji2,
						this.getVertexBufferObjectManager());

				this.particleSystemSrednji2.setBlendFunction(GLES20.GL_SRC_ALPHA,
						GLES20.GL_ONE);

				this.particleSystemSrednji2
						.addParticleInitializer(new ExpireParticleInitializer<Entity>(
								12));

				this.particleSystemSrednji2
						.addParticleInitializer(new ScaleParticleInitializer<Entity>(
								0.5f, 0.8f));

				this.particleSystemSrednji2
						.addParticleInitializer(trenutnaRot);

				this.particleSystemSrednji2
						.addParticleInitializer(new RotationParticleInitializer<Entity>(
								0.0f, 50.0f));

				this.particleSystemSrednji2
						.addParticleInitializer(new AlphaParticleInitializer<Entity>(
								0.75f, 1));

				this.particleSystemSrednji2
						.addParticleModifier(new RotationParticleModifier<Entity>(0,
								6.0f, 0, 360));

				this.particleSystemSrednji2
						.addParticleModifier(new RotationParticleModifier<Entity>(6,
								12.0f, 0, 360));

				// From Srednji2 onward, trenutnaAcc2 is added directly with no up/down check.
				particleSystemSrednji2
						.addParticleInitializer(trenutnaAcc2);

				PozadinaEmiteri.attachChild(particleSystemSrednji2);


				// ****************************
				// ********* Srednji 3 ***********
				PozadinaEmiteri.detachChild(particleSystemSrednji3);

				MinSrednji3 = 2;
				MaxSrednji3 = 4;
				MaxBrojCesticaSrednji3 = 60;
				particleSystemSrednji3 = new BatchedPseudoSpriteParticleSystem(
						trenutniEmiter, MinSrednji3, MaxSrednji3,
						MaxBrojCesticaSrednji3,
						this.mSnowParticleRegionSrednji3,
						this.getVertexBufferObjectManager());

				this.particleSystemSrednji3.setBlendFunction(GLES20.GL_SRC_ALPHA,
						GLES20.GL_ONE);

				this.particleSystemSrednji3
						.addParticleInitializer(new ExpireParticleInitializer<Entity>(
								12));

				this.particleSystemSrednji3
						.addParticleInitializer(new ScaleParticleInitializer<Entity>(
								0.4f, 0.8f));

				this.particleSystemSrednji3
						.addParticleInitializer(trenutnaRot);

				this.particleSystemSrednji3
						.addParticleInitializer(new RotationParticleInitializer<Entity>(
								0.0f, 50.0f));

				this.particleSystemSrednji3
						.addParticleInitializer(new AlphaParticleInitializer<Entity>(
								0.75f, 1));

				this.particleSystemSrednji3
						.addParticleModifier(new RotationParticleModifier<Entity>(0,
								6.0f, 0, 360));

				this.particleSystemSrednji3
						.addParticleModifier(new RotationParticleModifier<Entity>(6,
								12.0f, 0, 360));

				particleSystemSrednji3
						.addParticleInitializer(trenutnaAcc2);

				PozadinaEmiteri.attachChild(particleSystemSrednji3);


				// ****************************
				// ********* Najveci 1 ***********
				PozadinaEmiteri.detachChild(particleSystemNajveci1);

				// Najveci1 and Najveci2 keep 1 to 3 per second but cap at 30; up to 36 could be
				// alive, so the cap can bind.
				MinNajveci1 = 1;
				MaxNajveci1 = 3;
				MaxBrojCesticaNajveci1 = 30;
				particleSystemNajveci1 = new BatchedPseudoSpriteParticleSystem(
						trenutniEmiter, MinNajveci1, MaxNajveci1,
						MaxBrojCesticaNajveci1,
						this.mSnowParticleRegionNajveci1,
						this.getVertexBufferObjectManager());

				this.particleSystemNajveci1.setBlendFunction(GLES20.GL_SRC_ALPHA,
						GLES20.GL_ONE);

				this.particleSystemNajveci1
						.addParticleInitializer(new ExpireParticleInitializer<Entity>(
								12));

				this.particleSystemNajveci1
						.addParticleInitializer(new ScaleParticleInitializer<Entity>(
								0.5f, 1f));

				this.particleSystemNajveci1
						.addParticleInitializer(trenutnaRot);

				this.particleSystemNajveci1
						.addParticleInitializer(new RotationParticleInitializer<Entity>(
								0.0f, 50.0f));

				this.particleSystemNajveci1
						.addParticleInitializer(new AlphaParticleInitializer<Entity>(
								0.9f, 1));

				this.particleSystemNajveci1
						.addParticleModifier(new RotationParticleModifier<Entity>(0,
								6.0f, 0, 360));

				this.particleSystemNajveci1
						.addParticleModifier(new RotationParticleModifier<Entity>(6,
								12.0f, 0, 360));

				
				particleSystemNajveci1
						.addParticleInitializer(trenutnaAcc2);

				PozadinaEmiteri.attachChild(particleSystemNajveci1);


				// ****************************
				// ********* Najveci 2 ***********
				PozadinaEmiteri.detachChild(particleSystemNajveci2);

				MinNajveci2 = 1;
				MaxNajveci2 = 3;
				MaxBrojCesticaNajveci2 = 30;
				particleSystemNajveci2 = new BatchedPseudoSpriteParticleSystem(
						trenutniEmiter, MinNajveci2, MaxNajveci2,
						MaxBrojCesticaNajveci2,
						this.mSnowParticleRegionNajveci2,
						this.getVertexBufferObjectManager());

				this.particleSystemNajveci2.setBlendFunction(GLES20.GL_SRC_ALPHA,
						GLES20.GL_ONE);

				this.particleSystemNajveci2
						.addParticleInitializer(new ExpireParticleInitializer<Entity>(
								12));

				this.particleSystemNajveci2
						.addParticleInitializer(new ScaleParticleInitializer<Entity>(
								0.5f, 0.8f));

				this.particleSystemNajveci2
						.addParticleInitializer(trenutnaRot);

				this.particleSystemNajveci2
						.addParticleInitializer(new RotationParticleInitializer<Entity>(
								0.0f, 50.0f));

				this.particleSystemNajveci2
						.addParticleInitializer(new AlphaParticleInitializer<Entity>(
								0.9f, 1));

				this.particleSystemNajveci2
						.addParticleModifier(new RotationParticleModifier<Entity>(0,
								6.0f, 0, 360));

				this.particleSystemNajveci2
						.addParticleModifier(new RotationParticleModifier<Entity>(6,
								12.0f, 0, 360));


				particleSystemNajveci2
						.addParticleInitializer(trenutnaAcc2);

				PozadinaEmiteri.attachChild(particleSystemNajveci2);


				// ****************************
				// ********* Najveci 3 ***********
				PozadinaEmiteri.detachChild(particleSystemNajveci3);

				// Najveci3 has a cap of 5 against 12 to 36 potential live particles, so the cap
				// decides the count.
				MinNajveci3 = 1;
				MaxNajveci3 = 3;
				MaxBrojCesticaNajveci3 = 5;
				particleSystemNajveci3 = new BatchedPseudoSpriteParticleSystem(
						trenutniEmiter, MinNajveci3, MaxNajveci3,
						MaxBrojCesticaNajveci3,
						this.mSnowParticleRegionNajveci3,
						this.getVertexBufferObjectManager());

				this.particleSystemNajveci3.setBlendFunction(GLES20.GL_SRC_ALPHA,
						GLES20.GL_ONE);

				this.particleSystemNajveci3
						.addParticleInitializer(new ExpireParticleInitializer<Entity>(
								12));

				this.particleSystemNajveci3
						.addParticleInitializer(new ScaleParticleInitializer<Entity>(
								0.5f, 0.8f));

				this.particleSystemNajveci3
						.addParticleInitializer(trenutnaRot);

				this.particleSystemNajveci3
						.addParticleInitializer(new RotationParticleInitializer<Entity>(
								0.0f, 50.0f));

				this.particleSystemNajveci3
						.addParticleInitializer(new AlphaParticleInitializer<Entity>(
								0.9f, 1));

				// Unlike the other systems, Najveci3's modifiers run from 360 down to 0 degrees,
				// turning the opposite way over each six-second half of its life.
				this.particleSystemNajveci3
						.addParticleModifier(new RotationParticleModifier<Entity>(0,
								6.0f, 360, 0));

				this.particleSystemNajveci3
						.addParticleModifier(new RotationParticleModifier<Entity>(6,
								12.0f, 360, 0));

				particleSystemNajveci3
						.addParticleInitializer(trenutnaAcc2);

				PozadinaEmiteri.attachChild(particleSystemNajveci3);



			}else if (SnowGustina.equalsIgnoreCase("medium")) {


				// ****************************
				// ********* Najmanji 1 ***********
				PozadinaEmiteri.detachChild(particleSystemNajmanji1);

				// Medium density uses the same rates and caps as onCreateScene, plus a Najveci3 at
				// 2 to 5 per second capped at 8.
				MinNajmanji1 = 5;
				MaxNajmanji1 = 15;
				MaxBrojCesticaNajmanji1 = 150;
				// Najmanji1 keeps SnegEmiterDesno here whatever the direction, as do Srednji2 and
				// Najveci2 in this branch; the other systems use trenutniEmiter.
				particleSystemNajmanji1 = new BatchedPseudoSpriteParticleSystem(
						SnegEmiterDesno, MinNajmanji1, MaxNajmanji1,
						MaxBrojCesticaNajmanji1,
						this.mSnowParticleRegionNajmanji1,
						this.getVertexBufferObjectManager());

				this.particleSystemNajmanji1.setBlendFunction(GLES20.GL_SRC_ALPHA,
						GLES20.GL_ONE);

				this.particleSystemNajmanji1
						.addParticleInitializer(new ExpireParticleInitializer<Entity>(
								12));

				this.particleSystemNajmanji1
						.addParticleInitializer(new ScaleParticleInitializer<Entity>(
								0.5f, 1f));

				this.particleSystemNajmanji1
						.addParticleInitializer(trenutnaRot);

				this.particleSystemNajmanji1
						.addParticleInitializer(new RotationParticleInitializer<Entity>(
								0.0f, 50.0f));

				this.particleSystemNajmanji1
						.addParticleInitializer(new AlphaParticleInitializer<Entity>(
								0.5f, 1));


				// Medium and high add trenutnaAcc2 to every system, so for up and down all of them
				// take the 9.80665 acceleration rather than 8.87.
				particleSystemNajmanji1
						.addParticleInitializer(trenutnaAcc2);

				PozadinaEmiteri.attachChild(particleSystemNajmanji1);

				// ****************************
				// ********* Najmanji 2 ***********
				PozadinaEmiteri.detachChild(particleSystemNajmanji2);

				MinNajmanji2 = 15;
				MaxNajmanji2 = 25;
				MaxBrojCesticaNajmanji2 = 250;
				particleSystemNajmanji2 = new BatchedPseudoSpriteParticleSystem(
						trenutniEmiter, MinNajmanji2, MaxNajmanji2,
						MaxBrojCesticaNajmanji2,
						this.mSnowParticleRegionNajmanji2,
						this.getVertexBufferObjectManager());

				this.particleSystemNajmanji2.setBlendFunction(GLES20.GL_SRC_ALPHA,
						GLES20.GL_ONE);

				this.particleSystemNajmanji2
						.addParticleInitializer(new ExpireParticleInitializer<Entity>(
								12));

				this.particleSystemNajmanji2
						.addParticleInitializer(new ScaleParticleInitializer<Entity>(
								0.5f, 0.8f));

				this.particleSystemNajmanji2
						.addParticleInitializer(trenutnaRot);

				this.particleSystemNajmanji2
						.addParticleInitializer(new RotationParticleInitializer<Entity>(
								0.0f, 50.0f));

				this.particleSystemNajmanji2
						.addParticleInitializer(new AlphaParticleInitializer<Entity>(
								0.5f, 1));

				particleSystemNajmanji2
						.addParticleInitializer(trenutnaAcc2);

				PozadinaEmiteri.attachChild(particleSystemNajmanji2);

				// ****************************
				// ********* Najmanji 3 ***********
				PozadinaEmiteri.detachChild(particleSystemNajmanji3);

				// At 25 to 35 per second, Najmanji3 could hold 300 to 420 particles over 12
				// seconds; the cap stops it at 350.
				MinNajmanji3 = 25;
				MaxNajmanji3 = 35;
				MaxBrojCesticaNajmanji3 = 350;
				particleSystemNajmanji3 = new BatchedPseudoSpriteParticleSystem(
						trenutniEmiter, MinNajmanji3, MaxNajmanji3,
						MaxBrojCesticaNajmanji3,
						this.mSnowParticleRegionNajmanji3,
						this.getVertexBufferObjectManager());

				this.particleSystemNajmanji3.setBlendFunction(GLES20.GL_SRC_ALPHA,
						GLES20.GL_ONE);

				this.particleSystemNajmanji3
						.addParticleInitializer(new ExpireParticleInitializer<Entity>(
								12));

				this.particleSystemNajmanji3
						.addParticleInitializer(new ScaleParticleInitializer<Entity>(
								0.4f, 0.8f));

				this.particleSystemNajmanji3
						.addParticleInitializer(trenutnaRot);

				this.particleSystemNajmanji3
						.addParticleInitializer(new RotationParticleInitializer<Entity>(
								0.0f, 50.0f));

				this.particleSystemNajmanji3
						.addParticleInitializer(new AlphaParticleInitializer<Entity>(
								0.5f, 1));

				particleSystemNajmanji3
						.addParticleInitializer(trenutnaAcc2);

				PozadinaEmiteri.attachChild(particleSystemNajmanji3);



				// ****************************
				// ********* Srednji 1 ***********
				PozadinaEmiteri.detachChild(particleSystemSrednji1);

				MinSrednji1 = 4;
				MaxSrednji1 = 8;
				MaxBrojCesticaSrednji1 = 80;
				particleSystemSrednji1 = new BatchedPseudoSpriteParticleSystem(
						trenutniEmiter, MinSrednji1, MaxSrednji1,
						MaxBrojCesticaSrednji1,
						this.mSnowParticleRegionSrednji1,
						this.getVertexBufferObjectManager());

				this.particleSystemSrednji1.setBlendFunction(GLES20.GL_SRC_ALPHA,
						GLES20.GL_ONE);

				this.particleSystemSrednji1
						.addParticleInitializer(new ExpireParticleInitializer<Entity>(
								12));

				this.particleSystemSrednji1
						.addParticleInitializer(new ScaleParticleInitializer<Entity>(
								0.5f, 1f));

				this.particleSystemSrednji1
						.addParticleInitializer(trenutnaRot);

				this.particleSystemSrednji1
						.addParticleInitializer(new RotationParticleInitializer<Entity>(
								0.0f, 50.0f));

				this.particleSystemSrednji1
						.addParticleInitializer(new AlphaParticleInitializer<Entity>(
								0.75f, 1));


				this.particleSystemSrednji1
						.addParticleModifier(new RotationParticleModifier<Entity>(0,
								6.0f, 0, 360));

				this.particleSystemSrednji1
						.addParticleModifier(new RotationParticleModifier<Entity>(6,
								12.0f, 0, 360));

				particleSystemSrednji1
						.addParticleInitializer(trenutnaAcc2);

				PozadinaEmiteri.attachChild(particleSystemSrednji1);

				// ****************************
				// ********* Srednji 2 ***********
				PozadinaEmiteri.detachChild(particleSystemSrednji2);

				MinSrednji2 = 4;
				MaxSrednji2 = 8;
				MaxBrojCesticaSrednji2 = 80;
				particleSystemSrednji2 = new BatchedPseudoSpriteParticleSystem(
						SnegEmiterDesno, MinSrednji2, MaxSrednji2,
						MaxBrojCesticaSrednji2,
						this.mSnowParticleRegionSrednji2,
						this.getVertexBufferObjectManager());

				this.particleSystemSrednji2.setBlendFunction(GLES20.GL_SRC_ALPHA,
						GLES20.GL_ONE);

				this.particleSystemSrednji2
						.addParticleInitializer(new ExpireParticleInitializer<Entity>(
								12));

				this.particleSystemSrednji2
						.addParticleInitializer(new ScaleParticleInitializer<Entity>(
								0.5f, 0.8f));

				this.particleSystemSrednji2
						.addParticleInitializer(trenutnaRot);

				this.particleSystemSrednji2
						.addParticleInitializer(new RotationParticleInitializer<Entity>(
								0.0f, 50.0f));

				this.particleSystemSrednji2
						.addParticleInitializer(new AlphaParticleInitializer<Entity>(
								0.75f, 1));

				this.particleSystemSrednji2
						.addParticleModifier(new RotationParticleModifier<Entity>(0,
								6.0f, 0, 360));

				this.particleSystemSrednji2
						.addParticleModifier(new RotationParticleModifier<Entity>(6,
								12.0f, 0, 360));


				particleSystemSrednji2
						.addParticleInitializer(trenutnaAcc2);

				PozadinaEmiteri.attachChild(particleSystemSrednji2);


				// ****************************
				// ********* Srednji 3 ***********
				PozadinaEmiteri.detachChild(particleSystemSrednji3);

				MinSrednji3 = 4;
				MaxSrednji3 = 8;
				MaxBrojCesticaSrednji3 = 80;
				particleSystemSrednji3 = new BatchedPseudoSpriteParticleSystem(
						trenutniEmiter, MinSrednji3, MaxSrednji3,
						MaxBrojCesticaSrednji3,
						this.mSnowParticleRegionSrednji3,
						this.getVertexBufferObjectManager());

				this.particleSystemSrednji3.setBlendFunction(GLES20.GL_SRC_ALPHA,
						GLES20.GL_ONE);

				this.particleSystemSrednji3
						.addParticleInitializer(new ExpireParticleInitializer<Entity>(
								12));

				this.particleSystemSrednji3
						.addParticleInitializer(new ScaleParticleInitializer<Entity>(
								0.4f, 0.8f));

				this.particleSystemSrednji3
						.addParticleInitializer(trenutnaRot);

				this.particleSystemSrednji3
						.addParticleInitializer(new RotationParticleInitializer<Entity>(
								0.0f, 50.0f));

				this.particleSystemSrednji3
						.addParticleInitializer(new AlphaParticleInitializer<Entity>(
								0.75f, 1));

				this.particleSystemSrednji3
						.addParticleModifier(new RotationParticleModifier<Entity>(0,
								6.0f, 0, 360));

				this.particleSystemSrednji3
						.addParticleModifier(new RotationParticleModifier<Entity>(6,
								12.0f, 0, 360));

				particleSystemSrednji3
						.addParticleInitializer(trenutnaAcc2);

				PozadinaEmiteri.attachChild(particleSystemSrednji3);


				// ****************************
				// ********* Najveci 1 ***********
				PozadinaEmiteri.detachChild(particleSystemNajveci1);

				MinNajveci1 = 1;
				MaxNajveci1 = 3;
				MaxBrojCesticaNajveci1 = 40;
				particleSystemNajveci1 = new BatchedPseudoSpriteParticleSystem(
						trenutniEmiter, MinNajveci1, MaxNajveci1,
						MaxBrojCesticaNajveci1,
						this.mSnowParticleRegionNajveci1,
						this.getVertexBufferObjectManager());

				this.particleSystemNajveci1.setBlendFunction(GLES20.GL_SRC_ALPHA,
						GLES20.GL_ONE);

				this.particleSystemNajveci1
						.addParticleInitializer(new ExpireParticleInitializer<Entity>(
								12));

				this.particleSystemNajveci1
						.addParticleInitializer(new ScaleParticleInitializer<Entity>(
								0.5f, 1f));

				this.particleSystemNajveci1
						.addParticleInitializer(trenutnaRot);

				this.particleSystemNajveci1
						.addParticleInitializer(new RotationParticleInitializer<Entity>(
								0.0f, 50.0f));

				this.particleSystemNajveci1
						.addParticleInitializer(new AlphaParticleInitializer<Entity>(
								0.9f, 1));

				this.particleSystemNajveci1
						.addParticleModifier(new RotationParticleModifier<Entity>(0,
								6.0f, 0, 360));

				this.particleSystemNajveci1
						.addParticleModifier(new RotationParticleModifier<Entity>(6,
								12.0f, 0, 360));


				particleSystemNajveci1
						.addParticleInitializer(trenutnaAcc2);

				PozadinaEmiteri.attachChild(particleSystemNajveci1);


				// ****************************
				// ********* Najveci 2 ***********
				PozadinaEmiteri.detachChild(particleSystemNajveci2);

				MinNajveci2 = 1;
				MaxNajveci2 = 3;
				MaxBrojCesticaNajveci2 = 40;
				particleSystemNajveci2 = new BatchedPseudoSpriteParticleSystem(
						SnegEmiterDesno, MinNajveci2, MaxNajveci2,
						MaxBrojCesticaNajveci2,
						this.mSnowParticleRegionNajveci2,
						this.getVertexBufferObjectManager());

				this.particleSystemNajveci2.setBlendFunction(GLES20.GL_SRC_ALPHA,
						GLES20.GL_ONE);

				this.particleSystemNajveci2
						.addParticleInitializer(new ExpireParticleInitializer<Entity>(
								12));

				this.particleSystemNajveci2
						.addParticleInitializer(new ScaleParticleInitializer<Entity>(
								0.5f, 1f));

				this.particleSystemNajveci2
						.addParticleInitializer(trenutnaRot);

				this.particleSystemNajveci2
						.addParticleInitializer(new RotationParticleInitializer<Entity>(
								0.0f, 50.0f));

				this.particleSystemNajveci2
						.addParticleInitializer(new AlphaParticleInitializer<Entity>(
								0.9f, 1));

				this.particleSystemNajveci2
						.addParticleModifier(new RotationParticleModifier<Entity>(0,
								6.0f, 0, 360));

				this.particleSystemNajveci2
						.addParticleModifier(new RotationParticleModifier<Entity>(6,
								12.0f, 0, 360));


				particleSystemNajveci2
						.addParticleInitializer(trenutnaAcc2);

				PozadinaEmiteri.attachChild(particleSystemNajveci2);


				// ****************************
				// ********* Najveci 3 ***********
				PozadinaEmiteri.detachChild(particleSystemNajveci3);

				// Najveci3 at 2 to 5 per second would reach 24 to 60 live particles; the cap keeps
				// it at 8.
				MinNajveci3 = 2;
				MaxNajveci3 = 5;
				MaxBrojCesticaNajveci3 = 8;
				particleSystemNajveci3 = new BatchedPseudoSpriteParticleSystem(
						trenutniEmiter, MinNajveci3, MaxNajveci3,
						MaxBrojCesticaNajveci3,
						this.mSnowParticleRegionNajveci3,
						this.getVertexBufferObjectManager());

				this.particleSystemNajveci3.setBlendFunction(GLES20.GL_SRC_ALPHA,
						GLES20.GL_ONE);

				this.particleSystemNajveci3
						.addParticleInitializer(new ExpireParticleInitializer<Entity>(
								12));

				this.particleSystemNajveci3
						.addParticleInitializer(new ScaleParticleInitializer<Entity>(
								0.5f, 0.8f));

				this.particleSystemNajveci3
						.addParticleInitializer(trenutnaRot);

				this.particleSystemNajveci3
						.addParticleInitializer(new RotationParticleInitializer<Entity>(
								0.0f, 50.0f));

				this.particleSystemNajveci3
						.addParticleInitializer(new AlphaParticleInitializer<Entity>(
								0.9f, 1));

				this.particleSystemNajveci3
						.addParticleModifier(new RotationParticleModifier<Entity>(0,
								6.0f, 360, 0));

				this.particleSystemNajveci3
						.addParticleModifier(new RotationParticleModifier<Entity>(6,
								12.0f, 360, 0));

				particleSystemNajveci3
						.addParticleInitializer(trenutnaAcc2);

				PozadinaEmiteri.attachChild(particleSystemNajveci3);

			}else if (SnowGustina.equalsIgnoreCase("high")) {


				// ****************************
				// ********* Najmanji 1 ***********
				PozadinaEmiteri.detachChild(particleSystemNajmanji1);

				// High density builds every system on trenutniEmiter with higher rates and caps.
				// Najmanji1 runs 10 to 20 per second, 120 to 240 potential particles, capped at
				// 200.
				MinNajmanji1 = 10;
				MaxNajmanji1 = 20;
				MaxBrojCesticaNajmanji1 = 200;
				particleSystemNajmanji1 = new BatchedPseudoSpriteParticleSystem(
						trenutniEmiter, MinNajmanji1, MaxNajmanji1,
						MaxBrojCesticaNajmanji1,
						this.mSnowParticleRegionNajmanji1,
						this.getVertexBufferObjectManager());

				this.particleSystemNajmanji1.setBlendFunction(GLES20.GL_SRC_ALPHA,
						GLES20.GL_ONE);

				this.particleSystemNajmanji1
						.addParticleInitializer(new ExpireParticleInitializer<Entity>(
								12));

				this.particleSystemNajmanji1
						.addParticleInitializer(new ScaleParticleInitializer<Entity>(
								0.5f, 1f));

				this.particleSystemNajmanji1
						.addParticleInitializer(trenutnaRot);

				this.particleSystemNajmanji1
						.addParticleInitializer(new RotationParticleInitializer<Entity>(
								0.0f, 50.0f));

				this.particleSystemNajmanji1
						.addParticleInitializer(new AlphaParticleInitializer<Entity>(
								0.5f, 1));


				particleSystemNajmanji1
						.addParticleInitializer(trenutnaAcc2);

				PozadinaEmiteri.attachChild(particleSystemNajmanji1);

				// ****************************
				// ********* Najmanji 2 ***********
				PozadinaEmiteri.detachChild(particleSystemNajmanji2);

				MinNajmanji2 = 20;
				MaxNajmanji2 = 30;
				MaxBrojCesticaNajmanji2 = 300;
				particleSystemNajmanji2 = new BatchedPseudoSpriteParticleSystem(
						trenutniEmiter, MinNajmanji2, MaxNajmanji2,
						MaxBrojCesticaNajmanji2,
						this.mSnowParticleRegionNajmanji2,
						this.getVertexBufferObjectManager());

				this.particleSystemNajmanji2.setBlendFunction(GLES20.GL_SRC_ALPHA,
						GLES20.GL_ONE);

				this.particleSystemNajmanji2
						.addParticleInitializer(new ExpireParticleInitializer<Entity>(
								12));

				this.particleSystemNajmanji2
						.addParticleInitializer(new ScaleParticleInitializer<Entity>(
								0.5f, 0.8f));

				this.particleSystemNajmanji2
						.addParticleInitializer(trenutnaRot);

				this.particleSystemNajmanji2
						.addParticleInitializer(new RotationParticleInitializer<Entity>(
								0.0f, 50.0f));

				this.particleSystemNajmanji2
						.addParticleInitializer(new AlphaParticleInitializer<Entity>(
								0.5f, 1));

				particleSystemNajmanji2
						.addParticleInitializer(trenutnaAcc2);

				PozadinaEmiteri.attachChild(particleSystemNajmanji2);

				// ****************************
				// ********* Najmanji 3 ***********
				PozadinaEmiteri.detachChild(particleSystemNajmanji3);

				// Najmanji3 emits 30 to 40 per second, 360 to 480 over 12 seconds, capped at 400,
				// the largest cap in the class.
				MinNajmanji3 = 30;
				MaxNajmanji3 = 40;
				MaxBrojCesticaNajmanji3 = 400;
				particleSystemNajmanji3 = new BatchedPseudoSpriteParticleSystem(
						trenutniEmiter, MinNajmanji3, MaxNajmanji3,
						MaxBrojCesticaNajmanji3,
						this.mSnowParticleRegionNajmanji3,
						this.getVertexBufferObjectManager());

				this.particleSystemNajmanji3.setBlendFunction(GLES20.GL_SRC_ALPHA,
						GLES20.GL_ONE);

				this.particleSystemNajmanji3
						.addParticleInitializer(new ExpireParticleInitializer<Entity>(
								12));

				this.particleSystemNajmanji3
						.addParticleInitializer(new ScaleParticleInitializer<Entity>(
								0.4f, 0.8f));

				this.particleSystemNajmanji3
						.addParticleInitializer(trenutnaRot);

				this.particleSystemNajmanji3
						.addParticleInitializer(new RotationParticleInitializer<Entity>(
								0.0f, 50.0f));

				this.particleSystemNajmanji3
						.addParticleInitializer(new AlphaParticleInitializer<Entity>(
								0.5f, 1));

				particleSystemNajmanji3
						.addParticleInitializer(trenutnaAcc2);

				PozadinaEmiteri.attachChild(particleSystemNajmanji3);



				// ****************************
				// ********* Srednji 1 ***********
				PozadinaEmiteri.detachChild(particleSystemSrednji1);

				// The Srednji systems at 6 to 12 per second could hold 72 to 144 particles; the
				// cap is 100.
				MinSrednji1 = 6;
				MaxSrednji1 = 12;
				MaxBrojCesticaSrednji1 = 100;
				particleSystemSrednji1 = new BatchedPseudoSpriteParticleSystem(
						trenutniEmiter, MinSrednji1, MaxSrednji1,
						MaxBrojCesticaSrednji1,
						this.mSnowParticleRegionSrednji1,
						this.getVertexBufferObjectManager());

				this.particleSystemSrednji1.setBlendFunction(GLES20.GL_SRC_ALPHA,
						GLES20.GL_ONE);

				this.particleSystemSrednji1
						.addParticleInitializer(new ExpireParticleInitializer<Entity>(
								12));

				this.particleSystemSrednji1
						.addParticleInitializer(new ScaleParticleInitializer<Entity>(
								0.5f, 1f));

				this.particleSystemSrednji1
						.addParticleInitializer(trenutnaRot);

				this.particleSystemSrednji1
						.addParticleInitializer(new RotationParticleInitializer<Entity>(
								0.0f, 50.0f));

				this.particleSystemSrednji1
						.addParticleInitializer(new AlphaParticleInitializer<Entity>(
								0.75f, 1));


				this.particleSystemSrednji1
						.addParticleModifier(new RotationParticleModifier<Entity>(0,
								6.0f, 0, 360));

				this.particleSystemSrednji1
						.addParticleModifier(new RotationParticleModifier<Entity>(6,
								12.0f, 0, 360));

				particleSystemSrednji1
						.addParticleInitializer(trenutnaAcc2);

				PozadinaEmiteri.attachChild(particleSystemSrednji1);

				// ****************************
				// ********* Srednji 2 ***********
				PozadinaEmiteri.detachChild(particleSystemSrednji2);

				MinSrednji2 = 6;
				MaxSrednji2 = 12;
				MaxBrojCesticaSrednji2 = 100;
				particleSystemSrednji2 = new BatchedPseudoSpriteParticleSystem(
						trenutniEmiter, MinSrednji2, MaxSrednji2,
						MaxBrojCesticaSrednji2,
						this.mSnowParticleRegionSrednji2,
						this.getVertexBufferObjectManager());

				this.particleSystemSrednji2.setBlendFunction(GLES20.GL_SRC_ALPHA,
						GLES20.GL_ONE);

				this.particleSystemSrednji2
						.addParticleInitializer(new ExpireParticleInitializer<Entity>(
								12));

				this.particleSystemSrednji2
						.addParticleInitializer(new ScaleParticleInitializer<Entity>(
								0.5f, 0.8f));

				this.particleSystemSrednji2
						.addParticleInitializer(trenutnaRot);

				this.particleSystemSrednji2
						.addParticleInitializer(new RotationParticleInitializer<Entity>(
								0.0f, 50.0f));

				this.particleSystemSrednji2
						.addParticleInitializer(new AlphaParticleInitializer<Entity>(
								0.75f, 1));


				this.particleSystemSrednji2
						.addParticleModifier(new RotationParticleModifier<Entity>(0,
								6.0f, 0, 360));

				this.particleSystemSrednji2
						.addParticleModifier(new RotationParticleModifier<Entity>(6,
								12.0f, 0, 360));


				particleSystemSrednji2
						.addParticleInitializer(trenutnaAcc2);

				PozadinaEmiteri.attachChild(particleSystemSrednji2);


				// ****************************
				// ********* Srednji 3 ***********
				PozadinaEmiteri.detachChild(particleSystemSrednji3);

				MinSrednji3 = 6;
				MaxSrednji3 = 12;
				MaxBrojCesticaSrednji3 = 100;
				particleSystemSrednji3 = new BatchedPseudoSpriteParticleSystem(
						trenutniEmiter, MinSrednji3, MaxSrednji3,
						MaxBrojCesticaSrednji3,
						this.mSnowParticleRegionSrednji3,
						this.getVertexBufferObjectManager());

				this.particleSystemSrednji3.setBlendFunction(GLES20.GL_SRC_ALPHA,
						GLES20.GL_ONE);

				this.particleSystemSrednji3
						.addParticleInitializer(new ExpireParticleInitializer<Entity>(
								12));

				this.particleSystemSrednji3
						.addParticleInitializer(new ScaleParticleInitializer<Entity>(
								0.4f, 0.8f));

				this.particleSystemSrednji3
						.addParticleInitializer(trenutnaRot);

				this.particleSystemSrednji3
						.addParticleInitializer(new RotationParticleInitializer<Entity>(
								0.0f, 50.0f));

				this.particleSystemSrednji3
						.addParticleInitializer(new AlphaParticleInitializer<Entity>(
								0.75f, 1));

				this.particleSystemSrednji3
						.addParticleModifier(new RotationParticleModifier<Entity>(0,
								6.0f, 0, 360));

				this.particleSystemSrednji3
						.addParticleModifier(new RotationParticleModifier<Entity>(6,
								12.0f, 0, 360));

				particleSystemSrednji3
						.addParticleInitializer(trenutnaAcc2);

				PozadinaEmiteri.attachChild(particleSystemSrednji3);

				// ****************************
				// ********* Najveci 1 ***********
				PozadinaEmiteri.detachChild(particleSystemNajveci1);

				// Najveci1 and Najveci2 cap at 50, above the 36 particles that 3 per second can
				// produce in 12 seconds.
				MinNajveci1 = 1;
				MaxNajveci1 = 3;
				MaxBrojCesticaNajveci1 = 50;
				particleSystemNajveci1 = new BatchedPseudoSpriteParticleSystem(
						trenutniEmiter, MinNajveci1, MaxNajveci1,
						MaxBrojCesticaNajveci1,
						this.mSnowParticleRegionNajveci1,
						this.getVertexBufferObjectManager());

				this.particleSystemNajveci1.setBlendFunction(GLES20.GL_SRC_ALPHA,
						GLES20.GL_ONE);

				this.particleSystemNajveci1
						.addParticleInitializer(new ExpireParticleInitializer<Entity>(
								12));

				this.particleSystemNajveci1
						.addParticleInitializer(new ScaleParticleInitializer<Entity>(
								0.5f, 1f));

				this.particleSystemNajveci1
						.addParticleInitializer(trenutnaRot);

				this.particleSystemNajveci1
						.addParticleInitializer(new RotationParticleInitializer<Entity>(
								0.0f, 50.0f));

				this.particleSystemNajveci1
						.addParticleInitializer(new AlphaParticleInitializer<Entity>(
								0.9f, 1));

				this.particleSystemNajveci1
						.addParticleModifier(new RotationParticleModifier<Entity>(0,
								6.0f, 0, 360));

				this.particleSystemNajveci1
						.addParticleModifier(new RotationParticleModifier<Entity>(6,
								12.0f, 0, 360));

				particleSystemNajveci1
						.addParticleInitializer(trenutnaAcc2);

				PozadinaEmiteri.attachChild(particleSystemNajveci1);

				// ****************************
				// ********* Najveci 2 ***********
				PozadinaEmiteri.detachChild(particleSystemNajveci2);

				MinNajveci2 = 1;
				MaxNajveci2 = 3;
				MaxBrojCesticaNajveci2 = 50;
				particleSystemNajveci2 = new BatchedPseudoSpriteParticleSystem(
						trenutniEmiter, MinNajveci2, MaxNajveci2,
						MaxBrojCesticaNajveci2,
						this.mSnowParticleRegionNajveci2,
						this.getVertexBufferObjectManager());

				this.particleSystemNajveci2.setBlendFunction(GLES20.GL_SRC_ALPHA,
						GLES20.GL_ONE);

				this.particleSystemNajveci2
						.addParticleInitializer(new ExpireParticleInitializer<Entity>(
								12));

				this.particleSystemNajveci2
						.addParticleInitializer(new ScaleParticleInitializer<Entity>(
								0.5f, 0.8f));

				this.particleSystemNajveci2
						.addParticleInitializer(trenutnaRot);

				this.particleSystemNajveci2
						.addParticleInitializer(new RotationParticleInitializer<Entity>(
								0.0f, 50.0f));

				this.particleSystemNajveci2
						.addParticleInitializer(new AlphaParticleInitializer<Entity>(
								0.9f, 1));

				this.particleSystemNajveci2
						.addParticleModifier(new RotationParticleModifier<Entity>(0,
								6.0f, 0, 360));

				this.particleSystemNajveci2
						.addParticleModifier(new RotationParticleModifier<Entity>(6,
								12.0f, 0, 360));


				particleSystemNajveci2
						.addParticleInitializer(trenutnaAcc2);

				PozadinaEmiteri.attachChild(particleSystemNajveci2);


				// ****************************
				// ********* Najveci 3 ***********
				PozadinaEmiteri.detachChild(particleSystemNajveci3);

				// Najveci3 emits 3 to 5 per second, 36 to 60 over 12 seconds, capped at 10.
				MinNajveci3 = 3;
				MaxNajveci3 = 5;
				MaxBrojCesticaNajveci3 = 10;
				particleSystemNajveci3 = new BatchedPseudoSpriteParticleSystem(
						trenutniEmiter, MinNajveci3, MaxNajveci3,
						MaxBrojCesticaNajveci3,
						this.mSnowParticleRegionNajveci3,
						this.getVertexBufferObjectManager());

				this.particleSystemNajveci3.setBlendFunction(GLES20.GL_SRC_ALPHA,
						GLES20.GL_ONE);

				this.particleSystemNajveci3
						.addParticleInitializer(new ExpireParticleInitializer<Entity>(
								12));

				this.particleSystemNajveci3
						.addParticleInitializer(new ScaleParticleInitializer<Entity>(
								0.5f, 0.8f));

				this.particleSystemNajveci3
						.addParticleInitializer(trenutnaRot);

				this.particleSystemNajveci3
						.addParticleInitializer(new RotationParticleInitializer<Entity>(
								0.0f, 50.0f));

				this.particleSystemNajveci3
						.addParticleInitializer(new AlphaParticleInitializer<Entity>(
								0.9f, 1));

				this.particleSystemNajveci3
						.addParticleModifier(new RotationParticleModifier<Entity>(0,
								6.0f, 360, 0));

				this.particleSystemNajveci3
						.addParticleModifier(new RotationParticleModifier<Entity>(6,
								12.0f, 360, 0));

				particleSystemNajveci3
						.addParticleInitializer(trenutnaAcc2);

				PozadinaEmiteri.attachChild(particleSystemNajveci3);


			}
		}
	}

	/**
	 * Registered as listener in onCreateScene and onResumeGame and called directly from both, but
	 * the body is empty. Preference changes reach the wallpaper only when onResumeGame re-reads
	 * them, or through the per-sample read in onAccelerationChanged.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
	
	}

}
