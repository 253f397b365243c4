/*
 * Runs an AndEngine live wallpaper that draws a background picture behind three additive-blended
 * layers of spots, shifts the picture with the accelerometer, and pans it with horizontal swipes
 * while the display is portrait. The engine calls onCreateEngineOptions, onCreateResources,
 * onCreateScene and onPopulateScene in that order. The first sets the camera size, the offset and
 * the emitter that all three particle systems share; the next loads the spot texture and the
 * background; the last two build the systems and hang them under one entity. Settings come from
 * shared preferences and are read again on each resume, where promenaParticlaGustina rebuilds the
 * systems and promenaParticlaBrzina then gives them a velocity. A double tap opens a full-screen
 * viewer through one intent whose extras name the current background.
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
import org.andengine.entity.particle.initializer.ScaleParticleInitializer;
import org.andengine.entity.particle.initializer.VelocityParticleInitializer;
import org.andengine.entity.particle.modifier.AlphaParticleModifier;
import org.andengine.entity.particle.modifier.ExpireParticleInitializer;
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

public class SpotsWallpaperActivity extends TouchLiveWallpaperService implements
		IAccelerationListener, SharedPreferences.OnSharedPreferenceChangeListener, IOnTouchListener {

	/**
	 * offset is half the gap between the camera's 1280 long side and its short side, less 1; it
	 * places the background sprite and bounds the swipe. sirina and visina hold the display width
	 * and height in pixels and are refreshed on engine options, scene creation and rotation;
	 * whether swipes pan depends on them.
	 */
	int offset = 0, visina, sirina;
	private int CAMERA_WIDTH, CAMERA_HEIGHT;
	/**
	 * orientation holds the last result of getRotation, SpotBrzina and SpotGustina the speed and
	 * density settings, TrenutnaGustina the density last applied, and ParallaxPomeraj the parallax
	 * strength name.
	 */
	String orientation, SpotBrzina, SpotGustina,TrenutnaGustina,ParallaxPomeraj;
	Sprite bg;
	private SharedPreferences mPrefs;
	private SmoothCamera sCamera;
	private static final int MAX_FRAMES_PER_SECOND = 30;
	private Scene mScene;
	/**
	 * move is the camera step and move_b the background step per swipe event. aspectLand is long
	 * side over short side and aspectPort is short over long plus 0.002. correction widens the
	 * left swipe bound after a landscape-built engine turns to portrait, and the Prethodni values
	 * keep the last rounded tilt reading.
	 */
	float move = 3f, move_b = 5f, aspectLand, correction = 0, startX = 0,
			aspectPort,pomerajX=0,pomerajY=0,pomerajXPrethodni=0,pomerajYPrethodni=0;
	int pomeraj;
	private int MaxBrojCesticaNajmanji1,MaxBrojCesticaNajmanji2,MaxBrojCesticaNajmanji3;
	/**
	 * 0 when the engine options were last built in portrait and 1 in landscape;
	 * onConfigurationChanged branches on it, and being static it is shared by every instance of
	 * the class.
	 */
	private static int MODE;
	private float MaxSpot1,MaxSpot2,MaxSpot3,MinSpot1,MinSpot2,MinSpot3;
	Entity PozadinaEmiteri;
	/**
	 * One emitter object is passed to all three systems, so replacing this field affects only the
	 * systems built after it.
	 */
	RectangleParticleEmitter SpotEmiter;
	ParallaxBackground2d parallaxBackground;
	DisplayMetrics displayMetrics;
	EngineOptions options;
	Intent intent;
	FileBitmapTextureAtlasSource fileTextureSource;
	BatchedPseudoSpriteParticleSystem particleSystemSpot1,particleSystemSpot2,particleSystemSpot3;
	private BitmapTextureAtlas BackgroundTexture;
	ITextureRegion textureRegion;
	private ITextureRegion mSpotRegion1,mSpotRegion2,mSpotRegion3;
	private ITexture mSpot1;

	/**
	 * Hold the initializer last added for each speed and layer, so the next call can remove that
	 * same object before adding it again; each stays null until its speed is first chosen.
	 */
	private VelocityParticleInitializer<Entity> Slow1Brzina, Slow2Brzina,
			Slow3Brzina, Normal1Brzina, Normal2Brzina, Normal3Brzina,
			Fast1Brzina, Fast2Brzina, Fast3Brzina;
	int CAM;

	/**
	 * Velocity presets for layers 1 to 3: the value grows with the layer number and by one step
	 * from slow to normal to fast, for example 1, 2, 3 when slow and 3, 4, 5 when fast.
	 */
	private VelocityParticleInitializer<Entity> SlowSpot1Brzina = new VelocityParticleInitializer<Entity>(1);
	private VelocityParticleInitializer<Entity> SlowSpot2Brzina = new VelocityParticleInitializer<Entity>(2);
	private VelocityParticleInitializer<Entity> SlowSpot3Brzina = new VelocityParticleInitializer<Entity>(3);
	private VelocityParticleInitializer<Entity> NormalSpot1Brzina = new VelocityParticleInitializer<Entity>(2);
	private VelocityParticleInitializer<Entity> NormalSpot2Brzina = new VelocityParticleInitializer<Entity>(3);
	private VelocityParticleInitializer<Entity> NormalSpot3Brzina = new VelocityParticleInitializer<Entity>(4);
	private VelocityParticleInitializer<Entity> FastSpot1Brzina = new VelocityParticleInitializer<Entity>(3);
	private VelocityParticleInitializer<Entity> FastSpot2Brzina = new VelocityParticleInitializer<Entity>(4);
	private VelocityParticleInitializer<Entity> FastSpot3Brzina = new VelocityParticleInitializer<Entity>(5);

	Boolean Parallax;
	String pozadina;

	// Screen taps
	int doubleTap = 0;
	/**
	 * Built while the service object is constructed, so it posts to that thread's looper; it only
	 * runs the double-tap reset.
	 */
	Handler handler = new Handler();
	/**
	 * Copied from the "preview" setting; when true, a double tap does not open the viewer.
	 */
	boolean preview = false;
	
	/**
	 * Fixes the camera's longer side at 1280 and scales the shorter side by the display ratio in
	 * integer arithmetic. For a 1920 by 1080 landscape display CAM = 1080*1280/1920 = 720, so the
	 * camera is 1280 by 720, offset = (1280-720)/2-1 = 279, and the emitter covers the whole
	 * camera centred at 640,360. A 1080 by 1920 portrait display gives a 720 by 1280 camera with
	 * the same offset.
	 */
	@Override
	public EngineOptions onCreateEngineOptions() {
		// Called again when the device turns back to the first orientation; the viewer
		// intent with its extras and the engine's camera are kept.
		if (intent == null)
			intent = new Intent();
		displayMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(displayMetrics);
		sirina = displayMetrics.widthPixels;
		visina = displayMetrics.heightPixels;

		if (sirina > visina) {
			CAM = (visina * 1280) / sirina;
			CAMERA_WIDTH = 1280;
			CAMERA_HEIGHT = CAM;
			offset = (CAMERA_WIDTH - CAMERA_HEIGHT) / 2 - 1;
			SpotEmiter = new RectangleParticleEmitter(640, CAM / 2, 1280, CAM);
			MODE = 1;
			// The camera is made only on the first call, so later calls from
			// onConfigurationChanged keep it and refresh only CAM, offset, MODE and the emitter.
			if (sCamera == null)
				sCamera = new SmoothCamera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT,
						1000, 1000, 0.1f);
			options = new EngineOptions(true,
					ScreenOrientation.LANDSCAPE_SENSOR,
					new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT),
					sCamera);
			return options;
		}

		else {

			CAM = (sirina * 1280) / visina;
			CAMERA_WIDTH = CAM;
			CAMERA_HEIGHT = 1280;
			offset = (CAMERA_HEIGHT - CAMERA_WIDTH) / 2 - 1;
			// Unlike the landscape emitter, this one is 1280 by 1280 centred at CAM/2,640, so it
			// reaches past the sides of the narrower camera.
			SpotEmiter = new RectangleParticleEmitter(CAM / 2, 640, 1280, 1280);
			MODE = 0;
			if (sCamera == null)
				sCamera = new SmoothCamera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT,
						1000, 1000, 0.1f);
			options = new EngineOptions(true,
					ScreenOrientation.PORTRAIT_SENSOR,
					new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT),
					sCamera);
			return options;
		}
	}

	/**
	 * Writes extras into intent, so onCreateEngineOptions must already have created it; the spot
	 * texture is picked by the wallpaperType setting.
	 */
	@Override
	public void onCreateResources(
			IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback)
			throws Exception {

		mPrefs = getSharedPreferences(UIApplication.SHARED_PREFS_NAME,
				Context.MODE_PRIVATE);
		String mSpotType = "gfx/spots/sp1.png";

		// A value other than the three cases keeps the sp1 default set just above.
		switch (mPrefs.getString("wallpaperType", "spots1")) {
		case "spots1":
			mSpotType = "gfx/spots/sp1.png";
			break;
		case "spots2":
			mSpotType = "gfx/spots/sp2.png";
			break;
		case "spots3":
			mSpotType = "gfx/spots/sp3.png";
			break;

		}
		
		// If the asset cannot be read, the trace is printed and mSpot1 keeps whatever value it
		// held before.
		try {
			mSpot1 = new AssetBitmapTexture(this.getTextureManager(),
					this.getAssets(), mSpotType,
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// All three regions cover the same whole texture, so every layer draws the same image and
		// the layers differ only in rate, scale, life and fade.
		mSpotRegion1 = TextureRegionFactory.extractFromTexture(mSpot1);
		mSpotRegion2 = TextureRegionFactory.extractFromTexture(mSpot1);
		mSpotRegion3 = TextureRegionFactory.extractFromTexture(mSpot1);
		mSpot1.load();
				
		pozadina = mPrefs.getString("optionBackground",
				getString(R.string.firstBackground));
		// The background is placed at 0,0 of a 1280 by 1280 atlas, matching the camera's long
		// side.
		BackgroundTexture = new BitmapTextureAtlas(this.getTextureManager(),
				1280, 1280, TextureOptions.BILINEAR);

		// A value not starting with "bg" is a file path from the gallery. A value starting with "bg"
		// names a bundled asset under gfx/.
		if (!pozadina.startsWith("bg")) {
			intent.putExtra("gallery", pozadina);

			fileTextureSource = FileBitmapTextureAtlasSource.create(new File(
					pozadina));
			textureRegion = BitmapTextureAtlasTextureRegionFactory
					.createFromSource(BackgroundTexture, fileTextureSource, 0,
							0);
		} else {
			// "bg3" gives position 2. replace removes every "bg" in the value, and parseInt throws
			// NumberFormatException if what remains is not a decimal integer.
			intent.putExtra(
					"position",
					Integer.parseInt(pozadina.replace("bg", "")) - 1);

			textureRegion = BitmapTextureAtlasTextureRegionFactory
					.createFromAsset(BackgroundTexture, this, "gfx/"
							+ pozadina + ".jpg", 0, 0);

		}

		BackgroundTexture.load();

		// Sensor listening starts here whatever the parallax setting is; onResumeGame then enables
		// or disables it from that setting.
		enableAccelerationSensor(this);
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	@Override
	public org.andengine.engine.Engine onCreateEngine(EngineOptions pEngineOptions) {

		// Dithering is turned on before the engine is built from these options.
		pEngineOptions.getRenderOptions().setDithering(true);
		return new org.andengine.engine.Engine(pEngineOptions);
	}

	/**
	 * Builds the three particle systems without attaching them; onPopulateScene puts them under
	 * one entity.
	 */
	@Override
	public void onCreateScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback)
			throws Exception {

		mEngine.registerUpdateHandler(new FPSLogger());
		mScene = new Scene();
		// The three floats are the red, green and blue of the colour behind the parallax layer.
		parallaxBackground = new ParallaxBackground2d(0.59607846f,
				0.83137256f, 0.8627451f);

		MinSpot1=3f;
		MaxSpot1=5f;
		MaxBrojCesticaNajmanji1=8;
		// Arguments are the emitter, the minimum and maximum spawn rate per second, and the most
		// particles alive at once. Here 3 to 5 spawns a second living 5 s each would reach 15 to
		// 25, so the cap of 8 bounds this layer.
		particleSystemSpot1 = new BatchedPseudoSpriteParticleSystem(SpotEmiter,MinSpot1,MaxSpot1,MaxBrojCesticaNajmanji1,mSpotRegion1,  this.getVertexBufferObjectManager());
		// Destination factor GL_ONE adds each spot's colour onto what is already drawn, so
		// overlapping spots brighten.
		particleSystemSpot1.setBlendFunction(GLES20.GL_SRC_ALPHA,GLES20.GL_ONE);
		particleSystemSpot1.addParticleInitializer(new AccelerationParticleInitializer<Entity>(-1, 1, -1, 1));
		particleSystemSpot1.addParticleInitializer(new ExpireParticleInitializer<Entity>(5f));
		particleSystemSpot1.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.8f, 1f));
		// Alpha rises from 0 to 0.5 over the first 2 s and falls back to 0 from 4 s to 5 s, ending
		// at the 5 s expiry set above; the other layers follow the same pattern up to 8 s and 10
		// s.
		particleSystemSpot1.addParticleModifier(new AlphaParticleModifier<Entity>(0,2, 0, 0.5f));
		particleSystemSpot1.addParticleModifier(new AlphaParticleModifier<Entity>(4, 5, 0.5f, 0));
		
		MinSpot2=5f;
		MaxSpot2=8f;
		MaxBrojCesticaNajmanji2=10;
		particleSystemSpot2 = new BatchedPseudoSpriteParticleSystem(SpotEmiter,MinSpot2,MaxSpot2,MaxBrojCesticaNajmanji2,mSpotRegion2,  this.getVertexBufferObjectManager());
		particleSystemSpot2.setBlendFunction(GLES20.GL_SRC_ALPHA,GLES20.GL_ONE);
		particleSystemSpot2.addParticleInitializer(new AccelerationParticleInitializer<Entity>(-2, 2, -2, 2));
		particleSystemSpot2.addParticleInitializer(new ExpireParticleInitializer<Entity>(8f));
		particleSystemSpot2.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.4f, 0.8f));
		particleSystemSpot2.addParticleModifier(new AlphaParticleModifier<Entity>(0,3, 0, 0.5f));
		particleSystemSpot2.addParticleModifier(new AlphaParticleModifier<Entity>(7, 8, 0.5f, 0));
		

		// 8 to 10 spawns a second over a 10 s life would reach 80 to 100, so this layer is held at
		// 20, smaller and fainter than the others.
		MinSpot3=8f;
		MaxSpot3=10f;
		MaxBrojCesticaNajmanji3=20;

		particleSystemSpot3 = new BatchedPseudoSpriteParticleSystem(SpotEmiter,MinSpot3,MaxSpot3,MaxBrojCesticaNajmanji3,mSpotRegion3,  this.getVertexBufferObjectManager());

		particleSystemSpot3.setBlendFunction(GLES20.GL_SRC_ALPHA,GLES20.GL_ONE);
		particleSystemSpot3.addParticleInitializer(new AccelerationParticleInitializer<Entity>(-3, 3, -3, 3));
		particleSystemSpot3.addParticleInitializer(new ExpireParticleInitializer<Entity>(10f));
		particleSystemSpot3.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.2f, 0.4f));
		particleSystemSpot3.addParticleModifier(new AlphaParticleModifier<Entity>(0,3, 0, 0.2f));
		particleSystemSpot3.addParticleModifier(new AlphaParticleModifier<Entity>(9, 10, 0.2f, 0));
		

		mPrefs = getSharedPreferences(UIApplication.SHARED_PREFS_NAME,
				Context.MODE_PRIVATE);
		mPrefs.registerOnSharedPreferenceChangeListener(this);
		// The listener body is empty, so this call changes nothing; the fields below are read
		// directly.
		onSharedPreferenceChanged(mPrefs, null);
		pozadina = mPrefs.getString("optionBackground",
				getString(R.string.firstBackground));
		SpotBrzina = mPrefs.getString("optionSpeed",
				getString(R.string.firstParticlesSpeed));
		SpotGustina = mPrefs.getString("optionDensity",
				getString(R.string.firstParticlesDensity));
		Parallax = mPrefs.getBoolean("optionParallax", false);
		ParallaxPomeraj = mPrefs.getString("optionParallaxEffect",
				getString(R.string.firstParallaxEffect));
		preview = mPrefs.getBoolean("preview", false);

		displayMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(displayMetrics);
		sirina = displayMetrics.widthPixels;
		visina = displayMetrics.heightPixels;

		// Both ratios use long over short whatever the current orientation: 1920 by 1080 gives
		// aspectLand 1.7778 and aspectPort 0.5625 + 0.002 = 0.5645.
		if (sirina > visina) {
			aspectLand = ((float) sirina / (float) visina);
			aspectPort = ((float) visina / (float) sirina) + 0.002f;
		} else {
			aspectPort = ((float) sirina / (float) visina) + 0.002f;
			aspectLand = ((float) visina / (float) sirina);
		}

		// The sprite is shifted back by offset along the camera's shorter side: along x in
		// portrait and along y in landscape.
		if (visina > sirina) {

			bg = new Sprite(-offset, 0, textureRegion,
					this.getVertexBufferObjectManager());
		} else {

			bg = new Sprite(0, -offset, textureRegion,
					this.getVertexBufferObjectManager());
		}

		// The picture moves at 0.1 of the parallax value on both axes.
		parallaxBackground.attachParallaxEntity(new ParallaxBackground2d.ParallaxBackground2dEntity(0.1f, 0.1f, bg));
		mScene.setBackground(parallaxBackground);
		mScene.setBackgroundEnabled(true);

		pOnCreateSceneCallback.onCreateSceneFinished(mScene);

	}

	/**
	 * Grouping the systems under one entity lets onConfigurationChanged scale and move them
	 * together and lets promenaParticlaGustina swap them as children; it must exist before
	 * promenaParticlaGustina runs.
	 */
	@Override
	public void onPopulateScene(Scene pScene,
			IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {

		PozadinaEmiteri = new Entity();
		PozadinaEmiteri.attachChild(particleSystemSpot1);
		PozadinaEmiteri.attachChild(particleSystemSpot2);
		PozadinaEmiteri.attachChild(particleSystemSpot3);
		
		mScene.attachChild(PozadinaEmiteri);
		pOnPopulateSceneCallback.onPopulateSceneFinished();
		
	}

	public void onAccelerationAccuracyChanged(AccelerationData pAccelerationData) {}

	public void onAccelerationChanged(AccelerationData pAccelerationData) {
	
		// Read on every event, so a changed strength applies without a resume; any value other
		// than small or medium gives 28.
		ParallaxPomeraj = mPrefs.getString("optionParallaxEffect",
				getString(R.string.firstParallaxEffect));
		if(ParallaxPomeraj.equalsIgnoreCase("small"))
		{
			pomeraj=12;
		}
		else if(ParallaxPomeraj.equalsIgnoreCase("medium"))
		{
			pomeraj=20;	
		}
		else
		{
			pomeraj=28;
		}
		pAccelerationData.setAccuracy(1);
		orientation = getRotation(this);
	// contains also matches "reverse portrait", so both portrait rotations feed the first parallax
	// argument and both landscape rotations feed the second.
	if(orientation.contains("portrait"))
		{
			pomerajX = precision(2,pAccelerationData.getX());
			// Rounded readings from -0.15 to 0.15 are ignored, which leaves the parallax and the
			// previous reading unchanged.
			if(pomerajX>0.15 || pomerajX>0.15 || pomerajX<-0.15 || pomerajX<-0.15)
			{
				// The value is the previous plus the current reading times the strength: previous
				// 0.2, current 0.3 and small give (0.2+0.3)*12 = 6.
				parallaxBackground.setParallaxValue((pomerajXPrethodni+pomerajX)*pomeraj, 0);				
				pomerajXPrethodni=pomerajX;
			}
		
		}
		else
		{
			// Landscape still reads the X axis but passes it as the second parallax argument, with
			// the first set to 0.
			pomerajY = precision(2,pAccelerationData.getX());
			if(pomerajY>0.15 || pomerajY<-0.15 || pomerajY<-0.15 || pomerajY>0.15 )
			{
				parallaxBackground.setParallaxValue(0, (pomerajYPrethodni+pomerajY)*pomeraj);
				pomerajYPrethodni=pomerajY;
			}
		}
	}
	
	/**
	 * The float goes through Float.toString so the BigDecimal holds the short decimal form rather
	 * than the full binary expansion. With ROUND_HALF_DOWN, 0.125 becomes 0.12
	 * and 0.126 becomes 0.13. Passing a null d throws.
	 */
	public static Float precision(int decimalPlace, Float d) {
	    BigDecimal bd = new BigDecimal(Float.toString(d));
	    bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_DOWN);
	    return bd.floatValue();
	}
	/**
	 * Both ends are included: min 3 and max 5 give nextInt(3), that is 0 to 2, plus 3, so 3 to 5.
	 * If min is greater than max the bound is not positive and nextInt throws
	 * IllegalArgumentException; a new Random is made on each call.
	 */
	public static int randInt(int min, int max) {

	    Random rand = new Random();
	    int randomNum = rand.nextInt((max - min) + 1) + min;

	    return randomNum;
	}

	public String getRotation(Context context) {

		// getOrientation returns the display rotation constant; the default branch takes
		// ROTATION_270 and any other value, and each branch also stores the name in the
		// orientation field.
		final int rotation = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getOrientation();
		switch (rotation) {
		case Surface.ROTATION_0:
			orientation = "portrait";
			return "portrait";
		case Surface.ROTATION_90:
			orientation = "landscape";
			return "landscape";
		case Surface.ROTATION_180:
			orientation = "reverse portrait";
			return "reverse portrait";
		default:
			orientation = "reverse landscape";
			return "reverse landscape";
		}
	}

	/**
	 * Changes take effect when onResumeGame reads the settings again; the parallax strength is
	 * read again on each sensor event.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
	}

	/**
	 * Reads every setting again, rebuilds and speeds up the particles, switches the sensor, then
	 * swaps the background image.
	 */
	@Override
	public void onResumeGame() {

		mPrefs = getSharedPreferences(UIApplication.SHARED_PREFS_NAME,
				Context.MODE_PRIVATE);
		mPrefs.registerOnSharedPreferenceChangeListener(this);
		onSharedPreferenceChanged(mPrefs, null);
		pozadina = mPrefs.getString("optionBackground",
				getString(R.string.firstBackground));
		SpotBrzina = mPrefs.getString("optionSpeed",
				getString(R.string.firstParticlesSpeed));
		SpotGustina = mPrefs.getString("optionDensity",
				getString(R.string.firstParticlesDensity));
		preview = mPrefs.getBoolean("preview", false);
		ParallaxPomeraj = mPrefs.getString("optionParallaxEffect",
				getString(R.string.firstParallaxEffect));
		Parallax = mPrefs.getBoolean("optionParallax", false);
		// Density runs first because it may build new systems that have no velocity initializer;
		// speed then adds one to whichever systems are current.
		promenaParticlaGustina();
		promenaParticlaBrzina();

		if (Parallax) {
			enableAccelerationSensor(this);
		} else {
			disableAccelerationSensor();
		}

		super.onResumeGame();

		// The new image source is written at 0,0 of the same atlas, and the returned region is not
		// kept: the sprite keeps the region made in onCreateResources, with that first image's
		// size.
		BackgroundTexture.clearTextureAtlasSources();

		if (pozadina.startsWith("bg")) {
			BitmapTextureAtlasTextureRegionFactory.createFromAsset(
					BackgroundTexture, this, "gfx/" + pozadina + ".jpg", 0, 0);
			intent.putExtra("position",
					Integer.parseInt(pozadina.replace("bg", "")) - 1);
			// gallery is removed here so the viewer gets only the position; the file branch below
			// does not remove position.
			intent.removeExtra("gallery");
		} else {
			intent.putExtra("gallery", pozadina);

			fileTextureSource = FileBitmapTextureAtlasSource.create(new File(
					pozadina));
			BitmapTextureAtlasTextureRegionFactory.createFromSource(
					BackgroundTexture, fileTextureSource, 0, 0);
		}

	}

	protected boolean disableAccelerationSensor() {
		return this.mEngine.disableAccelerationSensor(this);
	}

	@Override
	public void onPauseGame() {
		// The sensor is turned off after the engine pauses; onResumeGame turns it back on only
		// when parallax is enabled.
		super.onPauseGame();
		disableAccelerationSensor();
	}

	@Override
	public void onDestroy() {
		stopSelf();
		System.gc();
		super.onDestroy();

	}

	/**
	 * Adapts to a rotation without rebuilding the engine. Back to the orientation it was built in,
	 * the options are recomputed and the scales and positions reset; to the other orientation, the
	 * spot entity and background are stretched by the aspect ratios. If the scene is not built
	 * yet, the service's onCreate is called instead.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (MODE == 0) // engine created in portrait
		{

			if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				// Restores CAM, offset and the emitter for portrait while keeping the existing
				// camera.
				onCreateEngineOptions();

				if (bg != null && PozadinaEmiteri != null) {
					correction = 0;

					PozadinaEmiteri.setScale(1);
					PozadinaEmiteri.setPosition(0,0);
					bg.setScale(1);

				}

				else {
					this.onCreate();
				}

			} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				// The emitter is replaced here; the systems are rebuilt on it at the end.
				SpotEmiter = new RectangleParticleEmitter(CAM, 640, 1280, 1280);
				

				if (bg != null && PozadinaEmiteri != null) {

					// With a 1080 by 1920 start, the spot entity is scaled by 0.5645 across and
					// 1.7778 down and moved to 0,-340, and the background gets the same scale.
					bg.setX(-offset);
					PozadinaEmiteri.setScaleY(aspectLand);
					PozadinaEmiteri.setScaleX(aspectPort);

					PozadinaEmiteri.setPosition(0,-340);	
					bg.setScaleY(aspectLand);
					bg.setScaleX(aspectPort);

					displayMetrics = new DisplayMetrics();
					WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
					wm.getDefaultDisplay().getMetrics(displayMetrics);
					sirina = displayMetrics.widthPixels;
					visina = displayMetrics.heightPixels;

				}

				else {
					this.onCreate();
				}
			}
		}

		else if (MODE == 1)// engine created in landscape
		{

			if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

				// A portrait emitter centred at CAM/2,640 replaces the landscape one; the systems
				// are rebuilt on it at the end.
				SpotEmiter = new RectangleParticleEmitter(CAM / 2, 640, 1280,1280);
				

				if (bg != null && PozadinaEmiteri != null) {

					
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

					// Widens the left swipe bound for the new portrait width; 1080 pixels give
					// (1080-700)/4 = 95 in integer division, plus 60, so 155.
					correction = (sirina - 700) / 4 + 60;
				} else {
					this.onCreate();
				}

			} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				onCreateEngineOptions();

				if (bg != null && PozadinaEmiteri != null) {
					bg.setX(0);
					PozadinaEmiteri.setScale(1);
					PozadinaEmiteri.setPosition(0, 0);
					bg.setScale(1);

				}

				else {
					this.onCreate();
				}

			}
		}
		// The systems are built again on the emitter made for the new orientation.
		if (PozadinaEmiteri != null) {
			// Clearing the remembered density makes the check in promenaParticlaGustina see a
			// change, so the systems are rebuilt on the new emitter even though the setting is the
			// same; speed is applied after for the reason given in onResumeGame.
			TrenutnaGustina = null;
			promenaParticlaGustina();
			promenaParticlaBrzina();
		}
	}

	/**
	 * A speed other than slow, normal or fast, in any letter case, changes nothing. Removing the
	 * object held in the field before adding it keeps the same speed from being added twice when
	 * this runs on every resume.
	 */
	void promenaParticlaBrzina() {

		if (SpotBrzina.equalsIgnoreCase("slow")) {
			particleSystemSpot1.removeParticleInitializer(Slow1Brzina);
			Slow1Brzina = SlowSpot1Brzina;
			particleSystemSpot1.addParticleInitializer(Slow1Brzina);
			
			particleSystemSpot2.removeParticleInitializer(Slow2Brzina);
			Slow2Brzina = SlowSpot2Brzina;
			particleSystemSpot2.addParticleInitializer(Slow2Brzina);
			
			particleSystemSpot3.removeParticleInitializer(Slow3Brzina);
			Slow3Brzina = SlowSpot3Brzina;
			particleSystemSpot3.addParticleInitializer(Slow3Brzina);
						
			
		} else if (SpotBrzina.equalsIgnoreCase("normal")) {
			
			particleSystemSpot1.removeParticleInitializer(Normal1Brzina);
			Normal1Brzina = NormalSpot1Brzina;
			particleSystemSpot1.addParticleInitializer(Normal1Brzina);

			particleSystemSpot2.removeParticleInitializer(Normal2Brzina);
			Normal2Brzina = NormalSpot2Brzina;
			particleSystemSpot2.addParticleInitializer(Normal2Brzina);
			
			particleSystemSpot3.removeParticleInitializer(Normal3Brzina);
			Normal3Brzina = NormalSpot3Brzina;
			particleSystemSpot3.addParticleInitializer(Normal3Brzina);
			
			
		} else if (SpotBrzina.equalsIgnoreCase("fast")) {
		
			particleSystemSpot1.removeParticleInitializer(Fast1Brzina);
			Fast1Brzina = FastSpot1Brzina;
			particleSystemSpot1.addParticleInitializer(Fast1Brzina);		

			particleSystemSpot2.removeParticleInitializer(Fast2Brzina);
			Fast2Brzina = FastSpot2Brzina;
			particleSystemSpot2.addParticleInitializer(Fast2Brzina);

			particleSystemSpot3.removeParticleInitializer(Fast3Brzina);
			Fast3Brzina =  FastSpot3Brzina;
			particleSystemSpot3.addParticleInitializer(Fast3Brzina);

		}
	}

	/**
	 * The check compares String references, not contents: it skips the rebuild only when
	 * SpotGustina is the same object applied last time, and setting TrenutnaGustina to null forces
	 * a rebuild. The value is remembered even when it matches none of low, medium or high, in
	 * which case nothing is rebuilt.
	 */
	void promenaParticlaGustina() {

		if (TrenutnaGustina !=SpotGustina)
		{
			TrenutnaGustina =SpotGustina;		
		
			if (SpotGustina.equalsIgnoreCase("low")) {
				// Each density detaches the systems of the last one and attaches its own; low
				// builds them again as onCreateScene does.
				PozadinaEmiteri.detachChild(particleSystemSpot1);
				MinSpot1=3f;
				MaxSpot1=5f;
				MaxBrojCesticaNajmanji1=8;
				particleSystemSpot1 = new BatchedPseudoSpriteParticleSystem(SpotEmiter,MinSpot1,MaxSpot1,MaxBrojCesticaNajmanji1,mSpotRegion1,  this.getVertexBufferObjectManager());
				particleSystemSpot1.setBlendFunction(GLES20.GL_SRC_ALPHA,GLES20.GL_ONE);
				particleSystemSpot1.addParticleInitializer(new AccelerationParticleInitializer<Entity>(-1, 1, -1, 1));
				particleSystemSpot1.addParticleInitializer(new ExpireParticleInitializer<Entity>(5f));
				particleSystemSpot1.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.8f, 1f));
				particleSystemSpot1.addParticleModifier(new AlphaParticleModifier<Entity>(0,2, 0, 0.5f));
				particleSystemSpot1.addParticleModifier(new AlphaParticleModifier<Entity>(4, 5, 0.5f, 0));
				PozadinaEmiteri.attachChild(particleSystemSpot1);

				PozadinaEmiteri.detachChild(particleSystemSpot2);
				MinSpot2=5f;
				MaxSpot2=8f;
				MaxBrojCesticaNajmanji2=10;
				particleSystemSpot2 = new BatchedPseudoSpriteParticleSystem(SpotEmiter,MinSpot2,MaxSpot2,MaxBrojCesticaNajmanji2,mSpotRegion2,  this.getVertexBufferObjectManager());
				particleSystemSpot2.setBlendFunction(GLES20.GL_SRC_ALPHA,GLES20.GL_ONE);
				particleSystemSpot2.addParticleInitializer(new AccelerationParticleInitializer<Entity>(-2, 2, -2, 2));
				particleSystemSpot2.addParticleInitializer(new ExpireParticleInitializer<Entity>(8f));
				particleSystemSpot2.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.4f, 0.8f));
				particleSystemSpot2.addParticleModifier(new AlphaParticleModifier<Entity>(0,3, 0, 0.5f));
				particleSystemSpot2.addParticleModifier(new AlphaParticleModifier<Entity>(7, 8, 0.5f, 0));
				PozadinaEmiteri.attachChild(particleSystemSpot2);

				PozadinaEmiteri.detachChild(particleSystemSpot3);
				MinSpot3=8f;
				MaxSpot3=10f;
				MaxBrojCesticaNajmanji3=20;
				particleSystemSpot3 = new BatchedPseudoSpriteParticleSystem(SpotEmiter,MinSpot3,MaxSpot3,MaxBrojCesticaNajmanji3,mSpotRegion3,  this.getVertexBufferObjectManager());
				particleSystemSpot3.setBlendFunction(GLES20.GL_SRC_ALPHA,GLES20.GL_ONE);
				particleSystemSpot3.addParticleInitializer(new AccelerationParticleInitializer<Entity>(-3, 3, -3, 3));
				particleSystemSpot3.addParticleInitializer(new ExpireParticleInitializer<Entity>(10f));
				particleSystemSpot3.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.2f, 0.4f));
				particleSystemSpot3.addParticleModifier(new AlphaParticleModifier<Entity>(0,3, 0, 0.2f));
				particleSystemSpot3.addParticleModifier(new AlphaParticleModifier<Entity>(9, 10, 0.2f, 0));
				PozadinaEmiteri.attachChild(particleSystemSpot3);

			} else if (SpotGustina.equalsIgnoreCase("medium")) {
				// Medium lowers layer 1 to 2 to 5 spawns a second with a cap of 5, keeps layer 2
				// as low has it, and raises layer 3 to 10 to 15 a second, still capped at 20.
				PozadinaEmiteri.detachChild(particleSystemSpot1);
				MinSpot1=2f;
				MaxSpot1=5f;
				MaxBrojCesticaNajmanji1=5;
				particleSystemSpot1 = new BatchedPseudoSpriteParticleSystem(SpotEmiter,MinSpot1,MaxSpot1,MaxBrojCesticaNajmanji1,mSpotRegion1,  this.getVertexBufferObjectManager());
				particleSystemSpot1.setBlendFunction(GLES20.GL_SRC_ALPHA,GLES20.GL_ONE);
				particleSystemSpot1.addParticleInitializer(new AccelerationParticleInitializer<Entity>(-1, 1, -1, 1));
				particleSystemSpot1.addParticleInitializer(new ExpireParticleInitializer<Entity>(5f));
				particleSystemSpot1.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.8f, 1f));
				particleSystemSpot1.addParticleModifier(new AlphaParticleModifier<Entity>(0,2, 0, 0.5f));
				particleSystemSpot1.addParticleModifier(new AlphaParticleModifier<Entity>(4, 5, 0.5f, 0));
				
				PozadinaEmiteri.attachChild(particleSystemSpot1);
				
				PozadinaEmiteri.detachChild(particleSystemSpot2);
				MinSpot2=5f;
				MaxSpot2=8f;
				MaxBrojCesticaNajmanji2=10;
				particleSystemSpot2 = new BatchedPseudoSpriteParticleSystem(SpotEmiter,MinSpot2,MaxSpot2,MaxBrojCesticaNajmanji2,mSpotRegion2,  this.getVertexBufferObjectManager());
				particleSystemSpot2.setBlendFunction(GLES20.GL_SRC_ALPHA,GLES20.GL_ONE);
				particleSystemSpot2.addParticleInitializer(new AccelerationParticleInitializer<Entity>(-2, 2, -2, 2));
				particleSystemSpot2.addParticleInitializer(new ExpireParticleInitializer<Entity>(8f));
				particleSystemSpot2.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.4f, 0.8f));
				particleSystemSpot2.addParticleModifier(new AlphaParticleModifier<Entity>(0,3, 0, 0.5f));
				particleSystemSpot2.addParticleModifier(new AlphaParticleModifier<Entity>(7, 8, 0.5f, 0));

				PozadinaEmiteri.attachChild(particleSystemSpot2);
								
				PozadinaEmiteri.detachChild(particleSystemSpot3);
				MinSpot3=10f;
				MaxSpot3=15f;
				MaxBrojCesticaNajmanji3=20;
				particleSystemSpot3 = new BatchedPseudoSpriteParticleSystem(SpotEmiter,MinSpot3,MaxSpot3,MaxBrojCesticaNajmanji3,mSpotRegion3,  this.getVertexBufferObjectManager());
				particleSystemSpot3.setBlendFunction(GLES20.GL_SRC_ALPHA,GLES20.GL_ONE);
				particleSystemSpot3.addParticleInitializer(new AccelerationParticleInitializer<Entity>(-3, 3, -3, 3));
				particleSystemSpot3.addParticleInitializer(new ExpireParticleInitializer<Entity>(10f));
				particleSystemSpot3.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.2f, 0.4f));
				particleSystemSpot3.addParticleModifier(new AlphaParticleModifier<Entity>(0,3, 0, 0.2f));
				particleSystemSpot3.addParticleModifier(new AlphaParticleModifier<Entity>(9, 10, 0.2f, 0));
				
				PozadinaEmiteri.attachChild(particleSystemSpot3);
				
			} else if (SpotGustina.equalsIgnoreCase("high")) {
				
				// High raises the caps to 20, 30 and 50, with rates of 10 to 12, 10 to 25 and 20
				// to 30 a second; the lifetimes, scales and fades stay the same as in the other
				// densities.
				PozadinaEmiteri.detachChild(particleSystemSpot1);
				MinSpot1=10f;
				MaxSpot1=12f;
				MaxBrojCesticaNajmanji1=20;
				particleSystemSpot1 = new BatchedPseudoSpriteParticleSystem(SpotEmiter,MinSpot1,MaxSpot1,MaxBrojCesticaNajmanji1,mSpotRegion1,  this.getVertexBufferObjectManager());
				particleSystemSpot1.setBlendFunction(GLES20.GL_SRC_ALPHA,GLES20.GL_ONE);
				particleSystemSpot1.addParticleInitializer(new AccelerationParticleInitializer<Entity>(-1, 1, -1, 1));
				particleSystemSpot1.addParticleInitializer(new ExpireParticleInitializer<Entity>(5f));
				particleSystemSpot1.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.8f, 1f));
				particleSystemSpot1.addParticleModifier(new AlphaParticleModifier<Entity>(0,2, 0, 0.5f));
				particleSystemSpot1.addParticleModifier(new AlphaParticleModifier<Entity>(4, 5, 0.5f, 0));
				
				PozadinaEmiteri.attachChild(particleSystemSpot1);
				
				PozadinaEmiteri.detachChild(particleSystemSpot2);
				MinSpot2=10f;
				MaxSpot2=25f;
				MaxBrojCesticaNajmanji2=30;
				particleSystemSpot2 = new BatchedPseudoSpriteParticleSystem(SpotEmiter,MinSpot2,MaxSpot2,MaxBrojCesticaNajmanji2,mSpotRegion2,  this.getVertexBufferObjectManager());
				particleSystemSpot2.setBlendFunction(GLES20.GL_SRC_ALPHA,GLES20.GL_ONE);
				particleSystemSpot2.addParticleInitializer(new AccelerationParticleInitializer<Entity>(-2, 2, -2, 2));
				particleSystemSpot2.addParticleInitializer(new ExpireParticleInitializer<Entity>(8f));
				particleSystemSpot2.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.4f, 0.8f));
				particleSystemSpot2.addParticleModifier(new AlphaParticleModifier<Entity>(0,3, 0, 0.5f));
				particleSystemSpot2.addParticleModifier(new AlphaParticleModifier<Entity>(7, 8, 0.5f, 0));

				PozadinaEmiteri.attachChild(particleSystemSpot2);
								
				PozadinaEmiteri.detachChild(particleSystemSpot3);
				MinSpot3=20f;
				MaxSpot3=30f;
				MaxBrojCesticaNajmanji3=50;
				particleSystemSpot3 = new BatchedPseudoSpriteParticleSystem(SpotEmiter,MinSpot3,MaxSpot3,MaxBrojCesticaNajmanji3,mSpotRegion3,  this.getVertexBufferObjectManager());
				particleSystemSpot3.setBlendFunction(GLES20.GL_SRC_ALPHA,GLES20.GL_ONE);
				particleSystemSpot3.addParticleInitializer(new AccelerationParticleInitializer<Entity>(-3, 3, -3, 3));
				particleSystemSpot3.addParticleInitializer(new ExpireParticleInitializer<Entity>(10f));
				particleSystemSpot3.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.2f, 0.4f));
				particleSystemSpot3.addParticleModifier(new AlphaParticleModifier<Entity>(0,3, 0, 0.2f));
				particleSystemSpot3.addParticleModifier(new AlphaParticleModifier<Entity>(9, 10, 0.2f, 0));
				
				PozadinaEmiteri.attachChild(particleSystemSpot3);

			}
		}
	}

	@Override
	public void onTouchEvent(MotionEvent event) {
		// Returns early until onCreateScene has built the background sprite, since the swipe code
		// below moves it.
		if (bg == null) {
			return;
		}

		switch (MotionEventCompat.getActionMasked(event)) {

		case MotionEvent.ACTION_DOWN:
			doubleTap++;
			break;

		}

		// The first press schedules a reset 200 ms later, so a second press within that time makes
		// the count 2.
		if (doubleTap == 1 && MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
			handler.postDelayed(new Runnable() {
				public void run() {
					doubleTap = 0;
				}
			}, 200);
		}
		// In preview the count stays at 2 until the reset from the first press runs.
		if (doubleTap == 2 && !preview) {
			intent.setClass(this, FullScreenViewActivity.class);
			// The activity is started from a service, not from an activity, so it needs a new
			// task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("doubleTap", true);
			startActivity(intent);
			doubleTap = 0;
		}


		// Panning works only while the display is portrait, where the picture is wider than the
		// camera.
		if (sirina < visina)	
		{
			switch (MotionEventCompat.getActionMasked(event)) {
								
				case MotionEvent.ACTION_MOVE:
					{


						// Every move event to the right of the last recorded x shifts the camera
						// by 3 and the sprite by 5, whatever the distance moved; startX advances
						// only when a step is taken.
						if (event.getX() > startX) {

							// Dragging right stops once the sprite's x reaches -4.
							if (bg.getX() < -4f) {
								sCamera.setCenter(
										sCamera.getCenterX() - move,
										sCamera.getCenterY());
								bg.setX(bg.getX() + move_b);
								startX = event.getX();
							}
						}

						else if (event.getX() < startX) {

							// Dragging left stops near -2*offset: with offset 279 and no
							// correction, the sprite can go no further left than -557, so from its
							// start at -279 it travels about 278 units each way.
							if ((bg.getX() - correction) > (offset * -2) + 1) {
								sCamera.setCenter(
										sCamera.getCenterX() + move,
										sCamera.getCenterY());
								bg.setX(bg.getX() - move_b);
								startX = event.getX();
							}
						}

					}
					break;
				case MotionEvent.ACTION_DOWN:
					{

						// A new press sets the reference x, so the first move after it is measured
						// from where the finger came down.
						startX = event.getX();

					}
					break;
			}

		}

	}


}
