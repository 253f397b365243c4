/*
 * Draws layered rain and drop particles over a background image with AndEngine. The engine calls
 * onCreateEngineOptions, onCreateEngine, onCreateResources, onCreateScene and onPopulateScene in
 * that order. Together they size a camera from the display, load nine particle textures and one
 * background chosen by preference, and hang nine particle systems under one Entity over a parallax
 * background. onResumeGame rereads the preferences and uses the four promena methods to rebuild
 * systems when density or direction changed and to swap velocity initializers for speed. Touch
 * input opens a viewer activity on double tap and, in portrait, pans the camera and background
 * within bounds.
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
import android.view.Display;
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
import org.andengine.entity.particle.initializer.RotationParticleInitializer;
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

/**
 * Serves as its own acceleration listener, registered through enableAccelerationSensor, and as its
 * own shared-preference listener. The resume path uses PozadinaEmiteri and the particle systems
 * without null checks, so onPopulateScene must have run before onResumeGame reconfigures them.
 */
public class RainWallpaperActivity extends TouchLiveWallpaperService
		implements IAccelerationListener,
		SharedPreferences.OnSharedPreferenceChangeListener, IOnTouchListener {

	/**
	 * Created only on the first onCreateEngineOptions call and handed to every later
	 * EngineOptions, so it keeps the size it was created with. The 1000, 1000 arguments cap how
	 * far its centre moves per second on each axis, so the setCenter calls in onTouchEvent glide
	 * rather than jump.
	 */
	private SmoothCamera sCamera;

	/**
	 * Refilled from the default display in onCreateEngineOptions, onResumeGame and
	 * onConfigurationChanged; sirina and visina are copied from it each time.
	 */
	DisplayMetrics displayMetrics;

	/**
	 * Short camera side in scene units: 1280 scaled by the display's short/long pixel ratio with
	 * integer arithmetic, e.g. 1280 * 1080 / 1920 = 720.
	 */
	int CAM;

	private static final int MAX_FRAMES_PER_SECOND = 30;

	/**
	 * Root scene built in onCreateScene; the parallax background and the PozadinaEmiteri entity
	 * both belong to it.
	 */
	private Scene mScene;
	// rain
	private ITexture mRainParticle1;
	private ITexture mRainParticle2;
	private ITexture mRainParticle3;
	/**
	 * Each region spans its whole texture through extractFromTexture; regions 1 to 3 feed the rain
	 * systems and 4 to 9 the drop systems, matching r1.png to r9.png.
	 */
	private ITextureRegion mRainParticleRegion1;
	private ITextureRegion mRainParticleRegion2;
	private ITextureRegion mRainParticleRegion3;
	/**
	 * Replaced by new instances whenever promenaParticlaRainDensity rebuilds them, so code must
	 * read these fields at the moment of use; the old instance is only detached from
	 * PozadinaEmiteri.
	 */
	BatchedPseudoSpriteParticleSystem particleSystemRainNajmanji;
	BatchedPseudoSpriteParticleSystem particleSystemRainSrednji;
	BatchedPseudoSpriteParticleSystem particleSystemRainNajveci;
	// rainDrops
	private ITexture mRainDropParticle4;
	private ITexture mRainDropParticle5;
	private ITexture mRainDropParticle6;
	private ITexture mRainDropParticle7;
	private ITexture mRainDropParticle8;
	private ITexture mRainDropParticle9;
	private ITextureRegion mRainDropParticleRegion4;
	private ITextureRegion mRainDropParticleRegion5;
	private ITextureRegion mRainDropParticleRegion6;
	private ITextureRegion mRainDropParticleRegion7;
	private ITextureRegion mRainDropParticleRegion8;
	private ITextureRegion mRainDropParticleRegion9;
	/**
	 * The Klizi systems receive velocity initializers from promenaParticlaRainDropsSpeed. The
	 * Staticni systems get no velocity or acceleration initializer in this class, so their
	 * particles stay where the emitter places them until they fade.
	 */
	BatchedPseudoSpriteParticleSystem particleSystemRainDropKlizi4;
	BatchedPseudoSpriteParticleSystem particleSystemRainDropKlizi5;
	BatchedPseudoSpriteParticleSystem particleSystemRainDropKlizi6;
	BatchedPseudoSpriteParticleSystem particleSystemRainDropStaticni7;
	BatchedPseudoSpriteParticleSystem particleSystemRainDropStaticni8;
	BatchedPseudoSpriteParticleSystem particleSystemRainDropStaticni9;
	/**
	 * A 1280 by 1280 atlas holding the one background image at (0, 0); onResumeGame clears its
	 * sources and places the current background there again.
	 */
	private BitmapTextureAtlas BackgroundTexture;
	FileBitmapTextureAtlasSource fileTextureSource;
	/**
	 * Region cut from BackgroundTexture once in onCreateResources and given to the bg sprite;
	 * onResumeGame makes new regions on the same atlas but does not keep them.
	 */
	ITextureRegion textureRegion;
	/**
	 * Background sprite created in onCreateScene at minus offset along the display's long axis,
	 * then moved by onTouchEvent and rescaled by onConfigurationChanged.
	 */
	Sprite bg;
	ParallaxBackground2d parallaxBackground;
	/**
	 * Private preferences named by UIApplication.SHARED_PREFS_NAME, fetched again in
	 * onCreateResources, onCreateScene and onResumeGame.
	 */
	private SharedPreferences mPrefs;
	// iz aplikacije
	String TrenutnaBrzinaKisa = "", TrenutnaGustinaKisa = "",
			TrenutnaGustinaKapljice = "";
	/**
	 * Boxed flag read from "optionParallax" (default false), first set in onResumeGame; it decides
	 * whether the acceleration sensor stays on.
	 */
	Boolean Parallax;
	/**
	 * Parallax strength label. In onAccelerationChanged, small, medium and any other value map to
	 * pomeraj values; onResumeGame maps small, medium and large.
	 */
	String ParallaxPomeraj;
	/**
	 * Last direction applied by the rain rebuild and by the drop rebuild respectively. Both start
	 * empty, so the first comparison differs from any non-empty preference value and forces a
	 * rebuild.
	 */
	String TrenutniSmer = "",
			TrenutniSmerKapljica = "";
	/**
	 * Accelerometer reading for the horizontal shift, rounded to two decimals in
	 * onAccelerationChanged; pomerajXPrethodni keeps the last reading that passed the dead zone.
	 */
	float pomerajX = 0.0f;

	/**
	 * Long/short and short/long display ratios from onCreateScene; onConfigurationChanged uses
	 * them as X and Y scales when the orientation differs from MODE.
	 */
	float aspectLand, aspectPort;
	/**
	 * Pixels by which the 1280-wide background is shifted to centre it on the shorter camera side;
	 * for a 720 side, (1280 - 720) / 2 - 1 = 279.
	 */
	int offset;
	/**
	 * pozadina holds the "optionBackground" value; each getRotation call overwrites orientation.
	 */
	String pozadina, orientation;
	// promenjive za parallax po touch-u
	float move = 3.0f;
	/**
	 * On each accepted ACTION_MOVE step, the camera centre changes by move and the background x by
	 * move_b with the opposite sign.
	 */
	float move_b = 5.0f;
	// kamera
	private int CAMERA_WIDTH;
	/**
	 * Camera size in scene units: the long side is fixed at 1280 and the short side is CAM.
	 */
	private int CAMERA_HEIGHT;
	/**
	 * Slack subtracted from the bg x in the leftward swipe bound. It is zero until
	 * onConfigurationChanged sets it for a landscape-built engine turned to portrait, and it is
	 * reset to 0 in the MODE 0 portrait branch.
	 */
	float correction = 0.0f;
	/**
	 * Last EngineOptions built; onConfigurationChanged calls onCreateEngineOptions again, which
	 * replaces this object but not the camera.
	 */
	EngineOptions options;
	/**
	 * X of the last ACTION_DOWN or accepted ACTION_MOVE. A move that hits a bound leaves it
	 * unchanged, so the next move compares against the older position.
	 */
	float startX = 0.0f;
	/**
	 * 0 when the engine options were last built for portrait, 1 for landscape. Because the field
	 * is static, every instance of this class in the process shares it.
	 */
	static private int MODE;
	// setovanje parallax efekta po accelerometru
	float pomerajY = 0.0f, pomerajXPrethodni = 0.0f, pomerajYPrethodni = 0.0f;
	// particle
	private float MinNajmanjiRain = 45.0f, MaxNajmanjiRain = 50.0f,
			MinSrednjiRain = 20.0f, MaxSrednjiRain = 30.0f,
			MinNajveciRain = 10.0f, MaxNajveciRain = 20.0f,
			MinRainDrops4 = 2.0f, MaxRainDrops4 = 4.0f,
			MinRainDrops5 = 2.0f, MaxRainDrops5 = 3.0f, MinRainDrops6 = 1.0f,
			MaxRainDrops6 = 3.0f;
	/**
	 * Emission rates (minimum and maximum particles per second) and particle caps for the rain
	 * systems and the Klizi drops. The defaults match the "medium" density branches, and the
	 * density methods overwrite them before each rebuild.
	 */
	private int MaxBrojCesticaNajmanji = 600, MaxBrojCesticaSrednji = 400,
			MaxBrojCesticaNajveci = 200,
			MaxBrojCesticaRainDrops4 = 12, MaxBrojCesticaRainDrops5 = 12,
			MaxBrojCesticaRainDrops6 = 12;
	/**
	 * The velocity initializers currently added to each system, kept so the speed methods can
	 * remove exactly that instance before adding a new one; all start null.
	 */
	private VelocityParticleInitializer<Entity> SmallBrzinaRain,
			MediumBrzinaRain, LargeBrzinaRain, SmallBrzinaRainDrops,
			MediumBrzinaRainDrops,
			LargeBrzinaRainDrops;
	/**
	 * Emitter for the three rain systems built in onCreateScene. It has the same arguments as
	 * RainEmiterOdozgo but is a separate object; rebuilt rain systems use the directional emitters
	 * instead.
	 */
	RectangleParticleEmitter RainEmiter = new RectangleParticleEmitter(
			500, -350, 1280, -320);
	/**
	 * Shared by all six drop systems, including every rebuilt one, so drops appear over the same
	 * area whatever the direction.
	 */
	RectangleParticleEmitter RainDropEmiterStatic = new RectangleParticleEmitter(
			640, 640, 1280, 1280);
	/**
	 * promenaParticlaRainDensity picks one of these by RainDirection: "right" takes
	 * RainEmiterDesno, "left" RainEmiterLevo, "up" RainEmiterOdozdo, and "down" or any other value
	 * RainEmiterOdozgo.
	 */
	RectangleParticleEmitter RainEmiterDesno = new RectangleParticleEmitter(
			-100, 640, 10, 1280);
	RectangleParticleEmitter RainEmiterLevo = new RectangleParticleEmitter(
			1280, 640, 10, 1280);
	RectangleParticleEmitter RainEmiterOdozgo = new RectangleParticleEmitter(
			500, -350, 1280, -320);
	RectangleParticleEmitter RainEmiterOdozdo = new RectangleParticleEmitter(
			500, 1000, 1280, 10);
	/**
	 * Speed, density and direction labels from preferences; the RainDrops values are copies of the
	 * rain ones, so the drops follow the rain settings.
	 */
	String RainBrzina, RainDropsBrzina, RainDensity, RainDropsDensity,
			RainDirection;
	// double tap to open app
	int doubleTap = 0;
	/**
	 * Bound to the looper of the thread that constructs this object; the double-tap reset runs
	 * there.
	 */
	Handler handler = new Handler();
	// preview
	boolean preview = false;
	// odpozicioniravanje
	Entity PozadinaEmiteri;
	// sirina i visina displeja
	int sirina, visina;
	// pomeraj po x u procentima za parallax efekat
	int pomeraj;
	/**
	 * Reused launch intent for FullScreenViewActivity. The "position" or "gallery" extras build up
	 * across onCreateResources and onResumeGame, and onTouchEvent adds the class, flags and
	 * "doubleTap" before starting it.
	 */
	Intent intent;
	// Lifecycle Methods-------------------------------------------------------------------------------------------

	@Override
	public EngineOptions onCreateEngineOptions() {

		// Called again when the device turns back to the first orientation; the viewer
		// intent with its extras and the engine's camera are kept.
		if (intent == null)
			intent = new Intent();

		// Orientation is judged from raw pixel width and height: wider than tall means landscape;
		// anything else, including a square display, means portrait.
		displayMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		display.getMetrics(displayMetrics);
		sirina = displayMetrics.widthPixels;
		visina = displayMetrics.heightPixels;
		if (sirina > visina) {

			// Landscape keeps the width at 1280 and scales the height, so a 1920 by 1080 display
			// gives CAM = 1280 * 1080 / 1920 = 720.
			CAM = 1280 * visina / sirina;
			CAMERA_HEIGHT = CAM;
			CAMERA_WIDTH = 1280;
			// Integer division, e.g. (1280 - 720) / 2 - 1 = 279. onCreateScene uses it to place
			// bg, and onTouchEvent uses it for the panning limit -2 * offset + 1.
			offset = ((1280 - CAMERA_HEIGHT) / 2) - 1;
			// Recorded so onConfigurationChanged can tell a return to this orientation from a turn
			// away from it.
			MODE = 1;
			// A later call does not replace the camera the running engine holds; the newly
			// computed width and height only reach the new EngineOptions and its ratio policy.
			if (this.sCamera == null)
				this.sCamera = new SmoothCamera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT,
						1000, 1000, 0.1f);
			// Full screen, sensor-driven landscape, and a ratio policy that keeps the CAMERA_WIDTH
			// to CAMERA_HEIGHT proportion on screen.
			options = new EngineOptions(true, ScreenOrientation.LANDSCAPE_SENSOR,
					new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), sCamera);
			return options;

		} else {
			// Portrait mirrors the landscape case with height fixed at 1280, so a 1080 by 1920
			// display gives width 720 and offset 279.
			CAM = 1280 * sirina / visina;
			CAMERA_WIDTH = CAM;
			CAMERA_HEIGHT = 1280;
			offset = ((1280 - CAMERA_WIDTH) / 2) - 1;
			MODE = 0;
			if (this.sCamera == null)
				this.sCamera = new SmoothCamera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT,
						1000, 1000, 0.1f);
			options = new EngineOptions(true, ScreenOrientation.PORTRAIT_SENSOR,
					new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), sCamera);
			return options;
		}

	}

	/**
	 * Loads the nine particle textures and the background, then enables the accelerometer; the
	 * engine moves on to onCreateScene only after onCreateResourcesFinished is called at the end.
	 */
	@Override
	public void onCreateResources(IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback) throws Exception {
		try {
			mRainParticle1 = new AssetBitmapTexture(this.getTextureManager(), this.getAssets(), "gfx/rain/r1.png", TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			mRainParticle2 = new AssetBitmapTexture(this.getTextureManager(), this.getAssets(), "gfx/rain/r2.png", TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			mRainParticle3 = new AssetBitmapTexture(this.getTextureManager(), this.getAssets(), "gfx/rain/r3.png", TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			mRainDropParticle4 = new AssetBitmapTexture(this.getTextureManager(), this.getAssets(), "gfx/rain/r4.png", TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			mRainDropParticle5 = new AssetBitmapTexture(this.getTextureManager(), this.getAssets(), "gfx/rain/r5.png", TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			mRainDropParticle6 = new AssetBitmapTexture(this.getTextureManager(), this.getAssets(), "gfx/rain/r6.png", TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			mRainDropParticle7 = new AssetBitmapTexture(this.getTextureManager(), this.getAssets(), "gfx/rain/r7.png", TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			mRainDropParticle8 = new AssetBitmapTexture(this.getTextureManager(), this.getAssets(), "gfx/rain/r8.png", TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			mRainDropParticle9 = new AssetBitmapTexture(this.getTextureManager(), this.getAssets(), "gfx/rain/r9.png", TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		} catch (final IOException e) {
			// An IOException is only printed; the region and load steps after the catch still run
			// for every texture field.
			e.printStackTrace();
		}
		mRainParticleRegion1 = TextureRegionFactory.extractFromTexture(mRainParticle1);
		mRainParticleRegion2 = TextureRegionFactory.extractFromTexture(mRainParticle2);
		mRainParticleRegion3 = TextureRegionFactory.extractFromTexture(mRainParticle3);
		mRainDropParticleRegion4 = TextureRegionFactory.extractFromTexture(mRainDropParticle4);
		mRainDropParticleRegion5 = TextureRegionFactory.extractFromTexture(mRainDropParticle5);
		mRainDropParticleRegion6 = TextureRegionFactory.extractFromTexture(mRainDropParticle6);
		mRainDropParticleRegion7 = TextureRegionFactory.extractFromTexture(mRainDropParticle7);
		mRainDropParticleRegion8 = TextureRegionFactory.extractFromTexture(mRainDropParticle8);
		mRainDropParticleRegion9 = TextureRegionFactory.extractFromTexture(mRainDropParticle9);
		// load() hands each texture to the engine's texture manager for upload to the GPU.
		mRainParticle1.load();
		mRainParticle2.load();
		mRainParticle3.load();
		mRainDropParticle4.load();
		mRainDropParticle5.load();
		mRainDropParticle6.load();
		mRainDropParticle7.load();
		mRainDropParticle8.load();
		mRainDropParticle9.load();
		// First read of the preferences; onCreateScene and onResumeGame read the same keys again.
		mPrefs = getSharedPreferences(UIApplication.SHARED_PREFS_NAME,
				MODE_PRIVATE);
		// The default comes from the firstBackground string resource; the value chooses between an
		// asset and a file below.
		pozadina = mPrefs.getString("optionBackground", getString(R.string.firstBackground));

		// Sized to the scene's 1280 long side so one background fits from (0, 0).
		BackgroundTexture = new BitmapTextureAtlas(
				this.getTextureManager(), 1280,
				1280, TextureOptions.BILINEAR);
		// Background values starting with "bg" name a bundled asset, gfx/<value>.jpg. Any other value
		// is treated as a file path. For an asset the extra "position" is the number after "bg"
		// minus one, so "bg3" gives 2. Integer.parseInt throws NumberFormatException if what
		// remains is not a plain integer.
		if (!pozadina.startsWith("bg")) {
			// Stores the file path so the viewer activity opened by a double tap receives it.
			intent.putExtra("gallery", pozadina);
			fileTextureSource = FileBitmapTextureAtlasSource
					.create(new File(pozadina));
			textureRegion = BitmapTextureAtlasTextureRegionFactory
					.createFromSource(BackgroundTexture, fileTextureSource, 0, 0);
		} else {
			intent.putExtra("position",
					Integer.parseInt(pozadina.replace("bg", "")) - 1);
			textureRegion = BitmapTextureAtlasTextureRegionFactory
					.createFromAsset(BackgroundTexture, this, "gfx/" + pozadina
							+ ".jpg", 0, 0);
		}
		// Loaded like the particle textures; the bg sprite that uses textureRegion is created in
		// onCreateScene.
		BackgroundTexture.load();
		// The sensor is switched on here unconditionally; onResumeGame later enables or disables
		// it according to "optionParallax".
		this.enableAccelerationSensor(this);

		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	// kreiranje motora sa inicijalnim opcijama
	@Override
	public org.andengine.engine.Engine onCreateEngine(final EngineOptions pEngineOptions) {
		// Dithering is set in the render options before the Engine is built from them, so the
		// engine uses it from its first frame.
		pEngineOptions.getRenderOptions().setDithering(true);
		return new org.andengine.engine.Engine(pEngineOptions);
	}

	// kreiranje scene

	@Override
	public void onCreateScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback) throws Exception {
		// Logs the frame rate through the engine's update loop.
		this.mEngine.registerUpdateHandler(new FPSLogger());
		this.mScene = new Scene();

		// The starting rain systems use RainEmiter at the medium defaults, e.g. 45 to 50 particles
		// per second with at most 600 alive. With a 2 s lifetime that is about 90 to 100 alive at
		// once, well under the cap.
		particleSystemRainNajmanji = new BatchedPseudoSpriteParticleSystem(
				RainEmiter, MinNajmanjiRain, MaxNajmanjiRain,
				MaxBrojCesticaNajmanji, this.mRainParticleRegion1,
				this.getVertexBufferObjectManager());
		// GL_SRC_ALPHA, GL_ONE adds each particle's colour, weighted by its alpha, onto what lies
		// behind, so overlapping streaks brighten instead of covering each other.
		particleSystemRainNajmanji.setBlendFunction(GLES20.GL_SRC_ALPHA,
				GLES20.GL_ONE);
		particleSystemRainNajmanji
				.addParticleInitializer(new ExpireParticleInitializer<Entity>(2f));
		// Acceleration between -11 and -13 on y only, with no velocity yet; the speed methods add
		// velocity on resume, and rebuilt systems take a direction-dependent accelerator instead.
		particleSystemRainNajmanji
				.addParticleInitializer(new AccelerationParticleInitializer<Entity>(
						0, 0, -11, -13));

		// -------------------- SREDNJI RAIN -----------------//

		particleSystemRainSrednji = new BatchedPseudoSpriteParticleSystem(
				RainEmiter, MinSrednjiRain, MaxSrednjiRain,
				MaxBrojCesticaSrednji, this.mRainParticleRegion2,
				this.getVertexBufferObjectManager());
		particleSystemRainSrednji.setBlendFunction(GLES20.GL_SRC_ALPHA,
				GLES20.GL_ONE);
		particleSystemRainSrednji
				.addParticleInitializer(new ExpireParticleInitializer<Entity>(2f));
		particleSystemRainSrednji
				.addParticleInitializer(new AccelerationParticleInitializer<Entity>(
						0, 0, -11, -13));

		// -------------------- NAJVECI RAIN -----------------//

		particleSystemRainNajveci = new BatchedPseudoSpriteParticleSystem(
				RainEmiter, MinNajveciRain, MaxNajveciRain,
				MaxBrojCesticaNajveci, this.mRainParticleRegion3,
				this.getVertexBufferObjectManager());
		particleSystemRainNajveci.setBlendFunction(GLES20.GL_SRC_ALPHA,
				GLES20.GL_ONE);
		particleSystemRainNajveci
				.addParticleInitializer(new ExpireParticleInitializer<Entity>(2f));
		particleSystemRainNajveci
				.addParticleInitializer(new AccelerationParticleInitializer<Entity>(
						0, 0, -11, -13));

		// ------------ Najmansi Klizi RainDrop -------------//

		particleSystemRainDropKlizi4 = new BatchedPseudoSpriteParticleSystem(
				RainDropEmiterStatic, 2, 4, 12, mRainDropParticleRegion4,
				this.getVertexBufferObjectManager());
		particleSystemRainDropKlizi4.setBlendFunction(GLES20.GL_SRC_ALPHA,
				GLES20.GL_ONE);
		particleSystemRainDropKlizi4
				.addParticleInitializer(new ExpireParticleInitializer<Entity>(6f));
		// Each drop gets a random scale between 0.3 and 1; Klizi6 uses 0.6 to 1.
		particleSystemRainDropKlizi4
				.addParticleInitializer(new ScaleParticleInitializer<Entity>(
						0.3f, 1));
		// Random starting rotation between 0 and 50 degrees; rebuilt drop systems use one fixed
		// angle per direction instead.
		particleSystemRainDropKlizi4
				.addParticleInitializer(new RotationParticleInitializer<Entity>(
						0, 50f));
		// Alpha falls from 1 to 0 between second 0 and second 6 of a particle's life, the same 6 s
		// as its expiry, so each drop has faded out when it is removed.
		particleSystemRainDropKlizi4
				.addParticleModifier(new AlphaParticleModifier<Entity>(0, 6, 1f,
						0));

		// ------------ Srednji Klizi RainDrop -------------//

		particleSystemRainDropKlizi5 = new BatchedPseudoSpriteParticleSystem(
				RainDropEmiterStatic, 2, 3, 12, mRainDropParticleRegion5,
				this.getVertexBufferObjectManager());
		particleSystemRainDropKlizi5.setBlendFunction(GLES20.GL_SRC_ALPHA,
				GLES20.GL_ONE);
		particleSystemRainDropKlizi5
				.addParticleInitializer(new ExpireParticleInitializer<Entity>(6f));
		particleSystemRainDropKlizi5
				.addParticleInitializer(new ScaleParticleInitializer<Entity>(
						0.3f, 1));
		particleSystemRainDropKlizi5
				.addParticleInitializer(new RotationParticleInitializer<Entity>(
						0, 50f));
		particleSystemRainDropKlizi5
				.addParticleModifier(new AlphaParticleModifier<Entity>(0, 6, 1f,
						0));

		// ------------ Najveci Klizi RainDrop -------------//

		particleSystemRainDropKlizi6 = new BatchedPseudoSpriteParticleSystem(
				RainDropEmiterStatic, 1, 3, 12, mRainDropParticleRegion6,
				this.getVertexBufferObjectManager());
		particleSystemRainDropKlizi6.setBlendFunction(GLES20.GL_SRC_ALPHA,
				GLES20.GL_ONE);
		particleSystemRainDropKlizi6
				.addParticleInitializer(new ExpireParticleInitializer<Entity>(6f));
		particleSystemRainDropKlizi6
				.addParticleInitializer(new ScaleParticleInitializer<Entity>(
						0.6f, 1));
		particleSystemRainDropKlizi6
				.addParticleInitializer(new RotationParticleInitializer<Entity>(
						0, 50f));
		particleSystemRainDropKlizi6
				.addParticleModifier(new AlphaParticleModifier<Entity>(0, 6, 1f,
						0));

		// ------------ Najmansi Stati RainDrop ------------//

		particleSystemRainDropStaticni7 = new BatchedPseudoSpriteParticleSystem(
				RainDropEmiterStatic, 2, 8, 25, mRainDropParticleRegion7,
				this.getVertexBufferObjectManager());
		// For Staticni7, a rate of 2 to 8 per second over a 10 s life would allow up to 80 alive,
		// so its cap of 25 is what limits it at the high end.
		particleSystemRainDropStaticni7.setBlendFunction(GLES20.GL_SRC_ALPHA,
				GLES20.GL_ONE);
		particleSystemRainDropStaticni7
				.addParticleInitializer(new ExpireParticleInitializer<Entity>(
						10f));
		particleSystemRainDropStaticni7
				.addParticleInitializer(new ScaleParticleInitializer<Entity>(
						0.3f, 1));
		particleSystemRainDropStaticni7
				.addParticleModifier(new AlphaParticleModifier<Entity>(0, 10,
						1f, 0));

		// ------------ Srednji Stati RainDrop ------------//

		particleSystemRainDropStaticni8 = new BatchedPseudoSpriteParticleSystem(
				RainDropEmiterStatic, 2, 8, 25, mRainDropParticleRegion8,
				this.getVertexBufferObjectManager());
		particleSystemRainDropStaticni8.setBlendFunction(GLES20.GL_SRC_ALPHA,
				GLES20.GL_ONE);
		particleSystemRainDropStaticni8
				.addParticleInitializer(new ExpireParticleInitializer<Entity>(8f));
		particleSystemRainDropStaticni8
				.addParticleInitializer(new ScaleParticleInitializer<Entity>(
						0.3f, 1));
		particleSystemRainDropStaticni8
				.addParticleModifier(new AlphaParticleModifier<Entity>(0, 8, 1f,
						0));

		// ------------ Najveci Stati RainDrop ------------//

		particleSystemRainDropStaticni9 = new BatchedPseudoSpriteParticleSystem(
				RainDropEmiterStatic, 2, 4, 18, mRainDropParticleRegion9,
				this.getVertexBufferObjectManager());
		particleSystemRainDropStaticni9.setBlendFunction(GLES20.GL_SRC_ALPHA,
				GLES20.GL_ONE);
		particleSystemRainDropStaticni9
				.addParticleInitializer(new ExpireParticleInitializer<Entity>(6f));
		particleSystemRainDropStaticni9
				.addParticleInitializer(new ScaleParticleInitializer<Entity>(
						0.3f, 1));
		particleSystemRainDropStaticni9
				.addParticleModifier(new AlphaParticleModifier<Entity>(0, 6, 1f,
						0));

		// Built with three float arguments; the bg sprite is attached to it as its only entity
		// below.
		parallaxBackground = new ParallaxBackground2d(0.59607846f, 0.83137256f, 0.8627451f);

		mPrefs = getSharedPreferences(UIApplication.SHARED_PREFS_NAME, MODE_PRIVATE);

		// Registered here and again on every onResumeGame.
		mPrefs.registerOnSharedPreferenceChangeListener(this);

		// onSharedPreferenceChanged has an empty body, so this direct call with a null key does
		// nothing.
		onSharedPreferenceChanged(mPrefs, null);

		pozadina = mPrefs.getString("optionBackground", getString(R.string.firstBackground));

		// Same keys and defaults as onResumeGame; the particle systems themselves are only
		// reconfigured there.
		RainBrzina = mPrefs.getString("optionSpeed", getString(R.string.firstParticlesSpeed));
		RainDensity = mPrefs.getString("optionDensity", getString(R.string.firstParticlesDensity));
		RainDirection = mPrefs.getString("optionDirection", getString(R.string.firstParticlesDirection));
		// Drops reuse the rain speed and density labels.
		RainDropsBrzina = RainBrzina;
		RainDropsDensity = RainDensity;
		ParallaxPomeraj = mPrefs.getString("optionParallaxEffect", getString(R.string.firstParallaxEffect));
		preview = mPrefs.getBoolean("preview", false);
		// Second metrics read; the aspect ratios below come from these values.
		DisplayMetrics m = new DisplayMetrics();
		WindowManager wn = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display d = wn.getDefaultDisplay();
		d.getMetrics(m);
		sirina = m.widthPixels;
		visina = m.heightPixels;

		// A 1080 by 1920 portrait display gives aspectPort = 1080 / 1920 + 0.002 = 0.5645 and
		// aspectLand = 1920 / 1080, about 1.778; a 1920 by 1080 landscape display yields the same
		// pair.
		if (sirina > visina) {
			aspectLand = (float) sirina / (float) visina;
			aspectPort = (float) visina / (float) sirina + 0.002f;
		} else {
			aspectPort = (float) sirina / (float) visina + 0.002f;
			aspectLand = (float) visina / (float) sirina;
		}

		// In portrait the sprite shifts left by offset to centre the 1280-wide image in the
		// narrower camera; in landscape it shifts up by offset instead.
		if (visina > sirina) {
			bg = new Sprite(-offset, 0, textureRegion,
					getVertexBufferObjectManager());
		} else {
			bg = new Sprite(0, -offset, textureRegion,
					getVertexBufferObjectManager());
		}
		// bg becomes the parallax background's entity, with 0.1 for both of its factors.
		parallaxBackground.attachParallaxEntity(new ParallaxBackground2d.ParallaxBackground2dEntity(0.1f, 0.1f, bg));
		mScene.setBackground(parallaxBackground);
		mScene.setBackgroundEnabled(true);
		// Hands the finished scene to the engine, which then calls onPopulateScene.
		pOnCreateSceneCallback.onCreateSceneFinished(this.mScene);

	}

	@Override
	public void onPopulateScene(Scene pScene, IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {

		// One Entity parents all nine systems, so onConfigurationChanged can scale and move them
		// together, and the density methods swap children in and out of it.
		PozadinaEmiteri = new Entity();

		PozadinaEmiteri.attachChild(particleSystemRainNajmanji);
		PozadinaEmiteri.attachChild(particleSystemRainSrednji);
		PozadinaEmiteri.attachChild(particleSystemRainNajveci);
		PozadinaEmiteri.attachChild(particleSystemRainDropKlizi4);
		PozadinaEmiteri.attachChild(particleSystemRainDropKlizi5);
		PozadinaEmiteri.attachChild(particleSystemRainDropKlizi6);
		PozadinaEmiteri.attachChild(particleSystemRainDropStaticni7);
		PozadinaEmiteri.attachChild(particleSystemRainDropStaticni8);
		PozadinaEmiteri.attachChild(particleSystemRainDropStaticni9);

		// Children draw in attach order, so the rain systems draw before the drop systems.
		mScene.attachChild(PozadinaEmiteri);

		pOnPopulateSceneCallback.onPopulateSceneFinished();

	}

	// accelerometar changes
	@Override
	public void onAccelerationChanged(AccelerationData pAccelerationData) {
		// Reads the preference on every sensor event, so a change of strength applies without
		// waiting for a resume.
		orientation = getRotation(this);
		ParallaxPomeraj = mPrefs.getString("optionParallaxEffect",
				getString(R.string.firstParallaxEffect));
		// small gives 12, medium 20, and any other value 28; onResumeGame uses 10, 20 and 30 for
		// the same labels.
		if (ParallaxPomeraj.equalsIgnoreCase("small"))
			pomeraj = 12;
		else if (ParallaxPomeraj.equalsIgnoreCase("medium"))
			pomeraj = 20;
		else
			pomeraj = 28;

		// Sets the accuracy on the incoming AccelerationData object before its values are read.
		pAccelerationData.setAccuracy(1);
		orientation = getRotation(this);

		// Only ROTATION_0 counts as portrait; reverse portrait and both landscapes take Y as the
		// horizontal shift and X as the vertical one.
		if (orientation.equalsIgnoreCase("portrait")) {

			// Rounded to two places, e.g. 0.125 becomes 0.12 under HALF_DOWN.
			pomerajX = precision(2, pAccelerationData.getX());
			pomerajY = precision(2, pAccelerationData.getY());
		} else {
			pomerajX = precision(2, pAccelerationData.getY());
			pomerajY = precision(2, pAccelerationData.getX());
		}

		// The four cases reduce to |pomerajX| > 0.15 and |pomerajY| > 0.15 together; X 0.2 with Y
		// 0.1 is ignored, while X -0.2 with Y 0.3 is kept.
		if ((((((((pomerajX > 0.15) && (pomerajY > 0.15)) || (((pomerajX > 0.15)) && (pomerajY < -0.15))) || (((pomerajX < -0.15)) && (pomerajY < -0.15)))) || (((pomerajX < -0.15)) && (pomerajY > 0.15)))))

		{

			// The previous values change only when both axes leave the dead zone at once.
			pomerajXPrethodni = pomerajX;
			pomerajYPrethodni = pomerajY;

		}

	}

	@Override
	public void onResumeGame() {
		// Rereads every setting on each resume; this is where preference changes reach the
		// particle systems.
		mPrefs = getSharedPreferences(UIApplication.SHARED_PREFS_NAME, MODE_PRIVATE);
		mPrefs.registerOnSharedPreferenceChangeListener(this);
		onSharedPreferenceChanged(mPrefs, null);
		pozadina = mPrefs.getString("optionBackground", getString(R.string.firstBackground));
		RainBrzina = mPrefs.getString("optionSpeed", getString(R.string.firstParticlesSpeed));
		RainDensity = mPrefs.getString("optionDensity", getString(R.string.firstParticlesDensity));
		RainDirection = mPrefs.getString("optionDirection", getString(R.string.firstParticlesDirection));
		RainDropsBrzina = RainBrzina;
		RainDropsDensity = RainDensity;
		preview = mPrefs.getBoolean("preview", false);
		ParallaxPomeraj = mPrefs.getString("optionParallaxEffect",
				getString(R.string.firstParallaxEffect));
		Parallax = mPrefs.getBoolean("optionParallax", false);

		displayMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		display.getMetrics(displayMetrics);
		sirina = displayMetrics.widthPixels;
		visina = displayMetrics.heightPixels;
		// The accelerometer stays on only when "optionParallax" is true; otherwise it is switched
		// off through the engine.
		if (Parallax) {
			this.enableAccelerationSensor(this);
		} else
			this.disableAccelerationSensor();
		// Order matters: the density methods may replace systems, and the speed methods that
		// follow add velocity initializers to whichever instances are current, so rebuilt systems
		// get their speed back. Rain density runs before drop density because the drop check reads
		// the rain density it records.
		promenaParticlaRainDensity();
		promenaParticlaRainSpeed();
		promenaParticlaRainDropsDensity();
		promenaParticlaRainDropsSpeed();
		// With no final else, a label other than small, medium or large leaves pomeraj at its last
		// value.
		if (ParallaxPomeraj.equalsIgnoreCase("small"))
			pomeraj = 10;
		else if (ParallaxPomeraj.equalsIgnoreCase("medium"))
			pomeraj = 20;
		else if (ParallaxPomeraj.equalsIgnoreCase("large"))
			pomeraj = 30;
		super.onResumeGame();
		// Sources are cleared, then the current background is placed at (0, 0) again; the regions
		// returned below are not stored, and bg keeps textureRegion on this same atlas.
		BackgroundTexture.clearTextureAtlasSources();
		// Same asset-or-file split as in onCreateResources; parseInt throws NumberFormatException
		// here too if the part after "bg" is not an integer.
		if (pozadina.startsWith("bg")) {
			BitmapTextureAtlasTextureRegionFactory
					.createFromAsset(BackgroundTexture, this, "gfx/" + pozadina
							+ ".jpg", 0, 0);
			intent.putExtra("position",
					Integer.parseInt(pozadina.replace("bg", "")) - 1);
			// An asset background drops any earlier "gallery" path so the viewer gets only
			// "position"; the file branch sets "gallery" but leaves an earlier "position" in
			// place.
			intent.removeExtra("gallery");

		} else {
			intent.putExtra("gallery", pozadina);
			fileTextureSource = FileBitmapTextureAtlasSource
					.create(new File(pozadina));
			BitmapTextureAtlasTextureRegionFactory
					.createFromSource(BackgroundTexture, fileTextureSource, 0, 0);
		}
	}

	/**
	 * Delegates to the engine with this object and returns the engine's result.
	 */
	protected boolean disableAccelerationSensor() {
		return this.mEngine.disableAccelerationSensor(this);
	}

	@Override
	public void onPauseGame() {
		// The sensor is switched off after the superclass has paused the game.
		super.onPauseGame();
		this.disableAccelerationSensor();
	}

	@Override
	public void onDestroy() {
		// Stops the service and asks the VM to collect garbage before the superclass tears down.
		stopSelf();
		System.gc();
		super.onDestroy();
	}

	// prilagodjavanje pozadine i emitera promeni orijentacije
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The superclass handles the change first; the branches below only adjust scene entities,
		// metrics and, on a return to the starting orientation, the engine options.
		super.onConfigurationChanged(newConfig);

		// Compares the new orientation with the one MODE recorded. MODE 0 with portrait and MODE 1
		// with landscape are the return-to-start cases that reset scales; the mixed cases rescale
		// without rebuilding options, so MODE keeps its value.
		if (MODE == 0) {
			if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				{
					// Recomputes CAM, offset, MODE and options from the current display; the
					// camera itself is kept.
					this.onCreateEngineOptions();
					// If bg or PozadinaEmiteri is still null, onCreate() runs instead of these
					// adjustments.
					if (this.bg != null && this.PozadinaEmiteri != null) {
						// Undoes the landscape branch: scale 1, position (0, 0) and zero
						// correction.
						correction = 0;
						this.PozadinaEmiteri.setScale(1);
						this.PozadinaEmiteri.setPosition(0, 0);
						this.bg.setScale(1);
						displayMetrics = new DisplayMetrics();
						WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
						Display display = wm.getDefaultDisplay();
						display.getMetrics(displayMetrics);
						sirina = displayMetrics.widthPixels;
						visina = displayMetrics.heightPixels;
					} else
						onCreate();

				}

			} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

				if (this.bg != null && this.PozadinaEmiteri != null) {
					// Landscape on a portrait-built engine: bg returns to x = -offset, then the
					// Entity and bg are scaled by aspectLand on Y and aspectPort on X (about 1.778
					// and 0.5645 for a 1080 by 1920 display), and the Entity moves to (0, -340).
					this.bg.setX(-offset);
					this.PozadinaEmiteri.setScaleY(aspectLand);
					this.PozadinaEmiteri.setScaleX(aspectPort);
					this.PozadinaEmiteri.setPosition(0, -340);
					this.bg.setScaleY(aspectLand);
					this.bg.setScaleX(aspectPort);
					displayMetrics = new DisplayMetrics();
					WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
					Display display = wm.getDefaultDisplay();
					display.getMetrics(displayMetrics);
					sirina = displayMetrics.widthPixels;
					visina = displayMetrics.heightPixels;
				} else
					onCreate();

			}
		} else if (MODE == 1) {
			if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

				if (this.bg != null && this.PozadinaEmiteri != null) {
					// Portrait on a landscape-built engine mirrors the case above: the scales are
					// swapped and the Entity moves to (-340, 0).
					this.PozadinaEmiteri.setScaleY(aspectPort);
					this.PozadinaEmiteri.setScaleX(aspectLand);
					this.PozadinaEmiteri.setPosition(-340, 0);
					this.bg.setScaleY(aspectPort);
					this.bg.setScaleX(aspectLand);
					displayMetrics = new DisplayMetrics();
					WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
					Display display = wm.getDefaultDisplay();
					display.getMetrics(displayMetrics);
					sirina = displayMetrics.widthPixels;
					visina = displayMetrics.heightPixels;
					// Integer division on the freshly read portrait width: 1080 gives (380 / 4) +
					// 60 = 155, the slack used by the leftward swipe bound.
					correction = ((sirina - 700) / 4) + 60;
				} else
					onCreate();
			} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				{
					// Back to landscape: options are rebuilt, bg returns to x = 0 and the scales
					// reset; correction keeps the value the portrait branch gave it.
					this.onCreateEngineOptions();
					if (this.bg != null && this.PozadinaEmiteri != null) {
						this.bg.setX(0);
						this.PozadinaEmiteri.setScale(1);
						this.PozadinaEmiteri.setPosition(0, 0);
						this.bg.setScale(1);
						displayMetrics = new DisplayMetrics();
						WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
						Display display = wm.getDefaultDisplay();
						display.getMetrics(displayMetrics);
						sirina = displayMetrics.widthPixels;
						visina = displayMetrics.heightPixels;
					} else
						onCreate();

				}

			}
		}
	}

	// touch event
	@Override
	public void onTouchEvent(MotionEvent event) {
		// double tap to open full screen activity
		if (bg == null)
			return;
		// getActionMasked strips the pointer index, so a second finger's ACTION_POINTER_DOWN is a
		// separate value and does not count as a tap.
		int action = MotionEventCompat.getActionMasked(event);
		if (action == MotionEvent.ACTION_DOWN) {
			doubleTap++;
		}
		// The first down posts the reset to 0, so a second down must come within 200 ms of it.
		if (doubleTap == 1 && action == MotionEvent.ACTION_DOWN) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					doubleTap = 0;
				}
			}, 200);
		}

		// Two downs within the window open the viewer. In preview the count is left at 2 or more
		// until the posted reset clears it.
		if (doubleTap == 2) {
			if (!preview) {
				intent.setClass(RainWallpaperActivity.this,
						FullScreenViewActivity.class);
				// NEW_TASK is required when an activity is started from a service context.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("doubleTap", true);
				startActivity(intent);
				doubleTap = 0;
			}
		}

		// Panning runs only while the last stored metrics are taller than wide.
		if (sirina < visina) {
			switch (action) {
				case MotionEvent.ACTION_DOWN:
					startX = event.getX();
					break;
				case MotionEvent.ACTION_MOVE:

					// Finger right of startX: the camera centre moves left by 3 and bg right by 5
					// while the bg x is below -4. From -279 that allows 55 steps, ending exactly
					// at -4.
					if (event.getX() > startX) // pomeranje na levo
					{
						if (bg.getX() < -4) {
							this.sCamera.setCenter(this.sCamera.getCenterX()
									- move, this.sCamera.getCenterY());
							bg.setX(bg.getX() + move_b);
							// Each MOVE event whose X lies on the same side triggers one fixed
							// step, however small the finger's travel; an event with X equal to
							// startX takes the leftward branch.
							startX = event.getX();
						}

					} else {
						// With offset 279 and correction 0 the limit is -557, so bg steps from
						// -279 down to -559 in 56 steps. With correction 155, the test becomes x >
						// -402, and starting from 0 it stops at -405.
						if ((bg.getX() - correction) > -2 * offset + 1) {

							this.sCamera.setCenter(this.sCamera.getCenterX()
									+ move, this.sCamera.getCenterY());
							bg.setX(bg.getX() - move_b);
							startX = event.getX();
						}
					}

					break;
			}
		}
	}

	/**
	 * Rounds through Float.toString, so the float's shortest decimal form is rounded rather than
	 * its binary expansion. Under HALF_DOWN, ties go toward zero: 0.125 gives 0.12 and 0.135 gives
	 * 0.13. A null argument throws NullPointerException on unboxing.
	 */
	public static Float precision(int decimalPlace, Float d) {
		BigDecimal bd = new BigDecimal(Float.toString(d));
		bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_DOWN);
		return bd.floatValue();
	}

	/**
	 * Inclusive range: randInt(2, 5) calls nextInt(4), giving 0 to 3, plus 2. If max < min the
	 * bound is zero or negative and nextInt throws IllegalArgumentException. A new Random is built
	 * on every call.
	 */
	public static int randInt(int min, int max) {
		Random rand = new Random();
		int randomNum = rand.nextInt((max - min) + 1) + min;
		return randomNum;
	}

	/**
	 * Maps the default display's rotation to a label and also stores it in orientation;
	 * ROTATION_270 and any other value fall to the default case.
	 */
	public String getRotation(Context context) {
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

	// promena Rain Speed
	void promenaParticlaRainSpeed() {

		// Records the applied label. The three branches differ only in magnitude, e.g. normal
		// gives 400–450, 800–900 and 1600–1700 per second to the three rain systems.
		TrenutnaBrzinaKisa = RainBrzina;

		// A label other than slow, normal or fast leaves the current initializers in place.
		if (RainBrzina.equalsIgnoreCase("slow")) {
			// Removes the instances added last time. Systems just rebuilt by the density method do
			// not contain them, so there the removal finds nothing and only the add below matters.
			particleSystemRainNajmanji.removeParticleInitializer(SmallBrzinaRain);
			particleSystemRainSrednji.removeParticleInitializer(MediumBrzinaRain);
			particleSystemRainNajveci.removeParticleInitializer(LargeBrzinaRain);
			// Direction picks axis and sign: down gives positive y, up negative y, left negative
			// x, right positive x. A direction outside these four leaves the fields unchanged, so
			// the previous instances are added back.
			switch (RainDirection) {
				case "down":
					SmallBrzinaRain = new VelocityParticleInitializer<Entity>(0, 0,
							300, 350);
					MediumBrzinaRain = new VelocityParticleInitializer<Entity>(0, 0,
							600, 700);
					LargeBrzinaRain = new VelocityParticleInitializer<Entity>(0, 0,
							1400, 1500);
					break;

				case "up":
					SmallBrzinaRain = new VelocityParticleInitializer<Entity>(0, 0,
							-300, -350);
					MediumBrzinaRain = new VelocityParticleInitializer<Entity>(0, 0,
							-600, -700);
					LargeBrzinaRain = new VelocityParticleInitializer<Entity>(0, 0,
							-1400,
							-1500);
					break;
				case "left":
					SmallBrzinaRain = new VelocityParticleInitializer<Entity>(-300,
							-350, 0, 0);
					MediumBrzinaRain = new VelocityParticleInitializer<Entity>(-600,
							-700, 0, 0);
					LargeBrzinaRain = new VelocityParticleInitializer<Entity>(-1400,
							-1500,
							0, 0);
					break;
				case "right":
					SmallBrzinaRain = new VelocityParticleInitializer<Entity>(300,
							350, 0,
							0);
					MediumBrzinaRain = new VelocityParticleInitializer<Entity>(600,
							700, 0,
							0);
					LargeBrzinaRain = new VelocityParticleInitializer<Entity>(1400,
							1500, 0,
							0);
					break;
			}
			// Whatever branch ran, each rain system ends with one velocity initializer from this
			// method.
			particleSystemRainNajmanji.addParticleInitializer(SmallBrzinaRain);
			particleSystemRainSrednji.addParticleInitializer(MediumBrzinaRain);
			particleSystemRainNajveci.addParticleInitializer(LargeBrzinaRain);

		} else if (RainBrzina.equalsIgnoreCase("normal")) {
			particleSystemRainNajmanji.removeParticleInitializer(SmallBrzinaRain);
			particleSystemRainSrednji.removeParticleInitializer(MediumBrzinaRain);
			particleSystemRainNajveci.removeParticleInitializer(LargeBrzinaRain);

			switch (RainDirection) {
				case "down":
					SmallBrzinaRain = new VelocityParticleInitializer<Entity>(0, 0,
							400, 450);
					MediumBrzinaRain = new VelocityParticleInitializer<Entity>(0, 0,
							800, 900);
					LargeBrzinaRain = new VelocityParticleInitializer<Entity>(0, 0,
							1600, 1700);
					break;

				case "up":
					SmallBrzinaRain = new VelocityParticleInitializer<Entity>(0, 0,
							-400, -450);
					MediumBrzinaRain = new VelocityParticleInitializer<Entity>(0, 0,
							-800, -900);
					LargeBrzinaRain = new VelocityParticleInitializer<Entity>(0, 0,
							-1600,
							-1700);
					break;
				case "left":
					SmallBrzinaRain = new VelocityParticleInitializer<Entity>(-400,
							-450, 0, 0);
					MediumBrzinaRain = new VelocityParticleInitializer<Entity>(-800,
							-900, 0, 0);
					LargeBrzinaRain = new VelocityParticleInitializer<Entity>(-1600,
							-1700,
							0, 0);
					break;
				case "right":
					SmallBrzinaRain = new VelocityParticleInitializer<Entity>(400,
							450, 0,
							0);
					MediumBrzinaRain = new VelocityParticleInitializer<Entity>(800,
							900, 0,
							0);
					LargeBrzinaRain = new VelocityParticleInitializer<Entity>(1600,
							1700, 0,
							0);
					break;
			}
			particleSystemRainNajmanji.addParticleInitializer(SmallBrzinaRain);
			particleSystemRainSrednji.addParticleInitializer(MediumBrzinaRain);
			particleSystemRainNajveci.addParticleInitializer(LargeBrzinaRain);

		} else if (RainBrzina.equalsIgnoreCase("fast")) {
			particleSystemRainNajmanji.removeParticleInitializer(SmallBrzinaRain);
			particleSystemRainSrednji.removeParticleInitializer(MediumBrzinaRain);
			particleSystemRainNajveci.removeParticleInitializer(LargeBrzinaRain);

			switch (RainDirection) {
				case "down":
					SmallBrzinaRain = new VelocityParticleInitializer<Entity>(0, 0,
							500, 550);
					MediumBrzinaRain = new VelocityParticleInitializer<Entity>(0, 0,
							1000, 1100);
					LargeBrzinaRain = new VelocityParticleInitializer<Entity>(0, 0,
							1800, 1900);
					break;

				case "up":
					SmallBrzinaRain = new VelocityParticleInitializer<Entity>(0, 0,
							-500, -550);
					MediumBrzinaRain = new VelocityParticleInitializer<Entity>(0, 0,
							-1000, -1100);
					LargeBrzinaRain = new VelocityParticleInitializer<Entity>(0, 0,
							-1800,
							-1900);
					break;
				case "left":
					SmallBrzinaRain = new VelocityParticleInitializer<Entity>(-500,
							-550, 0, 0);
					MediumBrzinaRain = new VelocityParticleInitializer<Entity>(-1000,
							-1100, 0, 0);
					LargeBrzinaRain = new VelocityParticleInitializer<Entity>(-1800,
							-1900,
							0, 0);
					break;
				case "right":
					SmallBrzinaRain = new VelocityParticleInitializer<Entity>(500,
							550, 0,
							0);
					MediumBrzinaRain = new VelocityParticleInitializer<Entity>(1000,
							1100, 0,
							0);
					LargeBrzinaRain = new VelocityParticleInitializer<Entity>(1800,
							1900, 0,
							0);
					break;
			}
			particleSystemRainNajmanji.addParticleInitializer(SmallBrzinaRain);
			particleSystemRainSrednji.addParticleInitializer(MediumBrzinaRain);
			particleSystemRainNajveci.addParticleInitializer(LargeBrzinaRain);

		}

	}

	// promena Rain Density
	void promenaParticlaRainDensity() {

		// Locals chosen by direction and shared by all three rebuilt systems; the default case
		// repeats "down".
		AccelerationParticleInitializer<Entity> rainAccelerator = null;
		RectangleParticleEmitter smer = null;
		RotationParticleInitializer<Entity> RainRotator = null;

		switch (RainDirection) {
			case "down":
				smer = RainEmiterOdozgo;
				rainAccelerator = new AccelerationParticleInitializer<Entity>(0f,
						0f, 11f, 13f);
				RainRotator = new RotationParticleInitializer<Entity>(0);
				break;
			case "up":
				smer = RainEmiterOdozdo;
				rainAccelerator = new AccelerationParticleInitializer<Entity>(0f,
						0f, -11f, -13f);
				RainRotator = new RotationParticleInitializer<Entity>(180);
				break;
			case "left":
				smer = RainEmiterLevo;
				rainAccelerator = new AccelerationParticleInitializer<Entity>(
						-11f, -13f, 0f, 0f);
				RainRotator = new RotationParticleInitializer<Entity>(90);
				break;
			case "right":
				smer = RainEmiterDesno;
				rainAccelerator = new AccelerationParticleInitializer<Entity>(
						11f, 13f, 0f, 0f);
				RainRotator = new RotationParticleInitializer<Entity>(-90);
				break;
			default:
				smer = RainEmiterOdozgo;
				rainAccelerator = new AccelerationParticleInitializer<Entity>(0f,
						0f, 11f, 13f);
				RainRotator = new RotationParticleInitializer<Entity>(0);
				break;
		}

		// The non-short-circuit | evaluates all three comparisons; any difference in rain density,
		// drop density or rain direction triggers a rebuild. The drop-density field is only
		// updated by promenaParticlaRainDropsDensity.
		if (!TrenutnaGustinaKisa.equalsIgnoreCase(RainDensity)
				| !TrenutnaGustinaKapljice.equalsIgnoreCase(RainDropsDensity)
				| !TrenutniSmer.equalsIgnoreCase(RainDirection)) {
			// Recorded before the density branches, so an unknown density label still updates
			// these fields while rebuilding nothing.
			TrenutnaGustinaKisa = RainDensity;
			TrenutniSmer = RainDirection;
			if (RainDensity.equalsIgnoreCase("low")) {

				// Each system is detached, its rate fields overwritten, and a new one built on the
				// chosen emitter with additive blending, a 2 s expiry, the shared rotator and the
				// accelerator, then attached again.
				PozadinaEmiteri.detachChild(particleSystemRainNajmanji);

				// low: 20–25 per second with a cap of 300; at 25 per second and a 2 s life, about
				// 50 are alive.
				MinNajmanjiRain = 20.0f;
				MaxNajmanjiRain = 25.0f;
				MaxBrojCesticaNajmanji = 300;

				particleSystemRainNajmanji = new BatchedPseudoSpriteParticleSystem(
						smer, MinNajmanjiRain, MaxNajmanjiRain,
						MaxBrojCesticaNajmanji, this.mRainParticleRegion1,
						this.getVertexBufferObjectManager());
				particleSystemRainNajmanji.setBlendFunction(GLES20.GL_SRC_ALPHA,
						GLES20.GL_ONE);
				particleSystemRainNajmanji
						.addParticleInitializer(new ExpireParticleInitializer<Entity>(
								2f));
				particleSystemRainNajmanji.addParticleInitializer(RainRotator);
				particleSystemRainNajmanji.addParticleInitializer(rainAccelerator);

				// attachChild appends, so rebuilt rain systems draw after any untouched children;
				// the drop rebuild that follows in onResumeGame appends the drop systems after
				// these again.
				PozadinaEmiteri.attachChild(particleSystemRainNajmanji);

				MinSrednjiRain = 10.0f;
				MaxSrednjiRain = 15.0f;
				MaxBrojCesticaSrednji = 200;

				PozadinaEmiteri.detachChild(particleSystemRainSrednji);

				particleSystemRainSrednji = new BatchedPseudoSpriteParticleSystem(
						smer, MinSrednjiRain, MaxSrednjiRain,
						MaxBrojCesticaSrednji, this.mRainParticleRegion2,
						this.getVertexBufferObjectManager());
				particleSystemRainSrednji.setBlendFunction(GLES20.GL_SRC_ALPHA,
						GLES20.GL_ONE);
				particleSystemRainSrednji
						.addParticleInitializer(new ExpireParticleInitializer<Entity>(
								2f));
				particleSystemRainSrednji.addParticleInitializer(RainRotator);
				particleSystemRainSrednji.addParticleInitializer(rainAccelerator);

				PozadinaEmiteri.attachChild(particleSystemRainSrednji);

				MinNajveciRain = 5.0f;
				MaxNajveciRain = 10.0f;
				MaxBrojCesticaNajveci = 100;

				PozadinaEmiteri.detachChild(particleSystemRainNajveci);

				particleSystemRainNajveci = new BatchedPseudoSpriteParticleSystem(
						smer, MinNajveciRain, MaxNajveciRain,
						MaxBrojCesticaNajveci, this.mRainParticleRegion3,
						this.getVertexBufferObjectManager());
				particleSystemRainNajveci.setBlendFunction(GLES20.GL_SRC_ALPHA,
						GLES20.GL_ONE);
				particleSystemRainNajveci
						.addParticleInitializer(new ExpireParticleInitializer<Entity>(
								2f));
				particleSystemRainNajveci.addParticleInitializer(RainRotator);
				particleSystemRainNajveci.addParticleInitializer(rainAccelerator);

				PozadinaEmiteri.attachChild(particleSystemRainNajveci);

			} else if (RainDensity.equalsIgnoreCase("medium")) {
				// medium restores the field defaults: 45–50/600, 20–30/400 and 10–20/200.
				PozadinaEmiteri.detachChild(particleSystemRainNajmanji);

				MinNajmanjiRain = 45.0f;
				MaxNajmanjiRain = 50.0f;
				MaxBrojCesticaNajmanji = 600;

				particleSystemRainNajmanji = new BatchedPseudoSpriteParticleSystem(
						smer, MinNajmanjiRain, MaxNajmanjiRain,
						MaxBrojCesticaNajmanji, this.mRainParticleRegion1,
						this.getVertexBufferObjectManager());
				particleSystemRainNajmanji.setBlendFunction(GLES20.GL_SRC_ALPHA,
						GLES20.GL_ONE);
				particleSystemRainNajmanji
						.addParticleInitializer(new ExpireParticleInitializer<Entity>(
								2f));
				particleSystemRainNajmanji.addParticleInitializer(RainRotator);
				particleSystemRainNajmanji.addParticleInitializer(rainAccelerator);

				PozadinaEmiteri.attachChild(particleSystemRainNajmanji);

				MinSrednjiRain = 20.0f;
				MaxSrednjiRain = 30.0f;
				MaxBrojCesticaSrednji = 400;

				PozadinaEmiteri.detachChild(particleSystemRainSrednji);

				particleSystemRainSrednji = new BatchedPseudoSpriteParticleSystem(
						smer, MinSrednjiRain, MaxSrednjiRain,
						MaxBrojCesticaSrednji, this.mRainParticleRegion2,
						this.getVertexBufferObjectManager());
				particleSystemRainSrednji.setBlendFunction(GLES20.GL_SRC_ALPHA,
						GLES20.GL_ONE);
				particleSystemRainSrednji
						.addParticleInitializer(new ExpireParticleInitializer<Entity>(
								2f));
				particleSystemRainSrednji.addParticleInitializer(RainRotator);
				particleSystemRainSrednji.addParticleInitializer(rainAccelerator);

				PozadinaEmiteri.attachChild(particleSystemRainSrednji);

				MinNajveciRain = 10.0f;
				MaxNajveciRain = 20.0f;
				MaxBrojCesticaNajveci = 200;

				PozadinaEmiteri.detachChild(particleSystemRainNajveci);

				particleSystemRainNajveci = new BatchedPseudoSpriteParticleSystem(
						smer, MinNajveciRain, MaxNajveciRain,
						MaxBrojCesticaNajveci, this.mRainParticleRegion3,
						this.getVertexBufferObjectManager());
				particleSystemRainNajveci.setBlendFunction(GLES20.GL_SRC_ALPHA,
						GLES20.GL_ONE);
				particleSystemRainNajveci
						.addParticleInitializer(new ExpireParticleInitializer<Entity>(
								2f));
				particleSystemRainNajveci.addParticleInitializer(RainRotator);
				particleSystemRainNajveci.addParticleInitializer(rainAccelerator);

				PozadinaEmiteri.attachChild(particleSystemRainNajveci);

			} else if (RainDensity.equalsIgnoreCase("high")) {

				// high: 90–100/900, 40–60/600 and 20–40/300; at 100 per second with a 2 s life
				// about 200 of the 900 allowed are alive.
				PozadinaEmiteri.detachChild(particleSystemRainNajmanji);

				MinNajmanjiRain = 90.0f;
				MaxNajmanjiRain = 100.0f;
				MaxBrojCesticaNajmanji = 900;

				particleSystemRainNajmanji = new BatchedPseudoSpriteParticleSystem(
						smer, MinNajmanjiRain, MaxNajmanjiRain,
						MaxBrojCesticaNajmanji, this.mRainParticleRegion1,
						this.getVertexBufferObjectManager());
				particleSystemRainNajmanji.setBlendFunction(GLES20.GL_SRC_ALPHA,
						GLES20.GL_ONE);
				particleSystemRainNajmanji
						.addParticleInitializer(new ExpireParticleInitializer<Entity>(
								2f));
				particleSystemRainNajmanji.addParticleInitializer(RainRotator);
				particleSystemRainNajmanji.addParticleInitializer(rainAccelerator);

				PozadinaEmiteri.attachChild(particleSystemRainNajmanji);

				MinSrednjiRain = 40.0f;
				MaxSrednjiRain = 60.0f;
				MaxBrojCesticaSrednji = 600;

				PozadinaEmiteri.detachChild(particleSystemRainSrednji);

				particleSystemRainSrednji = new BatchedPseudoSpriteParticleSystem(
						smer, MinSrednjiRain, MaxSrednjiRain,
						MaxBrojCesticaSrednji, this.mRainParticleRegion2,
						this.getVertexBufferObjectManager());
				particleSystemRainSrednji.setBlendFunction(GLES20.GL_SRC_ALPHA,
						GLES20.GL_ONE);
				particleSystemRainSrednji
						.addParticleInitializer(new ExpireParticleInitializer<Entity>(
								2f));
				particleSystemRainSrednji.addParticleInitializer(RainRotator);
				particleSystemRainSrednji.addParticleInitializer(rainAccelerator);

				PozadinaEmiteri.attachChild(particleSystemRainSrednji);

				MinNajveciRain = 20.0f;
				MaxNajveciRain = 40.0f;
				MaxBrojCesticaNajveci = 300;

				PozadinaEmiteri.detachChild(particleSystemRainNajveci);

				particleSystemRainNajveci = new BatchedPseudoSpriteParticleSystem(
						smer, MinNajveciRain, MaxNajveciRain,
						MaxBrojCesticaNajveci, this.mRainParticleRegion3,
						this.getVertexBufferObjectManager());
				particleSystemRainNajveci.setBlendFunction(GLES20.GL_SRC_ALPHA,
						GLES20.GL_ONE);
				particleSystemRainNajveci
						.addParticleInitializer(new ExpireParticleInitializer<Entity>(
								2f));
				particleSystemRainNajveci.addParticleInitializer(RainRotator);
				particleSystemRainNajveci.addParticleInitializer(rainAccelerator);

				PozadinaEmiteri.attachChild(particleSystemRainNajveci);
			}
		}

	}

	// promena RainDrops Speed
	void promenaParticlaRainDropsSpeed() {

		// Same pattern as the rain speed method, but only for the three Klizi systems and at lower
		// magnitudes, e.g. normal with down gives 45–80, 90–120 and 10–35 per second.
		if (RainDropsBrzina.equalsIgnoreCase("slow")) {
			particleSystemRainDropKlizi4.removeParticleInitializer(SmallBrzinaRainDrops);
			particleSystemRainDropKlizi5.removeParticleInitializer(MediumBrzinaRainDrops);
			particleSystemRainDropKlizi6.removeParticleInitializer(LargeBrzinaRainDrops);
			// An unknown direction keeps and re-adds the previous instances, as in the rain
			// version.
			switch (RainDirection) {
				case "down":
					SmallBrzinaRainDrops = new VelocityParticleInitializer<Entity>(
							0, 0, 15, 30);
					MediumBrzinaRainDrops = new VelocityParticleInitializer<Entity>(
							0,
							0, 45,
							60);
					LargeBrzinaRainDrops = new VelocityParticleInitializer<Entity>(
							0,
							0, 5,
							8);
					break;

				case "up":
					SmallBrzinaRainDrops = new VelocityParticleInitializer<Entity>(
							0, 0, -15, -30);
					MediumBrzinaRainDrops = new VelocityParticleInitializer<Entity>(
							0,
							0, -45,
							-60);
					LargeBrzinaRainDrops = new VelocityParticleInitializer<Entity>(
							0,
							0, -5,
							-8);
					break;
				case "left":
					SmallBrzinaRainDrops = new VelocityParticleInitializer<Entity>(
							-15,
							-30, 0, 0);
					MediumBrzinaRainDrops = new VelocityParticleInitializer<Entity>(
							-45,
							-60, 0, 0);
					LargeBrzinaRainDrops = new VelocityParticleInitializer<Entity>(
							-5,
							-8, 0, 0);
					break;
				case "right":
					SmallBrzinaRainDrops = new VelocityParticleInitializer<Entity>(
							15,
							30, 0, 0);
					MediumBrzinaRainDrops = new VelocityParticleInitializer<Entity>(
							45,
							60, 0, 0);
					LargeBrzinaRainDrops = new VelocityParticleInitializer<Entity>(
							5, 8,
							0, 0);
					break;
			}
			// Klizi systems rebuilt by promenaParticlaRainDropsDensity start without velocity,
			// which is why onResumeGame calls this after the density methods.
			particleSystemRainDropKlizi4.addParticleInitializer(SmallBrzinaRainDrops);
			particleSystemRainDropKlizi5.addParticleInitializer(MediumBrzinaRainDrops);
			particleSystemRainDropKlizi6.addParticleInitializer(LargeBrzinaRainDrops);

		} else if (RainDropsBrzina.equalsIgnoreCase("normal")) {
			particleSystemRainDropKlizi4.removeParticleInitializer(SmallBrzinaRainDrops);
			particleSystemRainDropKlizi5.removeParticleInitializer(MediumBrzinaRainDrops);
			particleSystemRainDropKlizi6.removeParticleInitializer(LargeBrzinaRainDrops);

			switch (RainDirection) {
				case "down":
					SmallBrzinaRainDrops = new VelocityParticleInitializer<Entity>(
							0, 0, 45, 80);
					MediumBrzinaRainDrops = new VelocityParticleInitializer<Entity>(
							0, 0, 90,
							120);
					LargeBrzinaRainDrops = new VelocityParticleInitializer<Entity>(
							0, 0, 10,
							35);
					break;

				case "up":
					SmallBrzinaRainDrops = new VelocityParticleInitializer<Entity>(
							0, 0, -45, -80);
					MediumBrzinaRainDrops = new VelocityParticleInitializer<Entity>(
							0, 0, -90,
							-120);
					LargeBrzinaRainDrops = new VelocityParticleInitializer<Entity>(
							0, 0, -10,
							-35);
					break;
				case "left":
					SmallBrzinaRainDrops = new VelocityParticleInitializer<Entity>(
							-45, -80, 0, 0);
					MediumBrzinaRainDrops = new VelocityParticleInitializer<Entity>(
							-90,
							-120, 0, 0);
					LargeBrzinaRainDrops = new VelocityParticleInitializer<Entity>(
							-10,
							-35, 0, 0);
					break;
				case "right":
					SmallBrzinaRainDrops = new VelocityParticleInitializer<Entity>(
							45,
							80, 0, 0);
					MediumBrzinaRainDrops = new VelocityParticleInitializer<Entity>(
							90,
							120, 0, 0);
					LargeBrzinaRainDrops = new VelocityParticleInitializer<Entity>(
							10, 35,
							0, 0);
					break;
			}
			particleSystemRainDropKlizi4.addParticleInitializer(SmallBrzinaRainDrops);
			particleSystemRainDropKlizi5.addParticleInitializer(MediumBrzinaRainDrops);
			particleSystemRainDropKlizi6.addParticleInitializer(LargeBrzinaRainDrops);

		} else if (RainDropsBrzina.equalsIgnoreCase("fast")) {
			particleSystemRainDropKlizi4.removeParticleInitializer(SmallBrzinaRainDrops);
			particleSystemRainDropKlizi5.removeParticleInitializer(MediumBrzinaRainDrops);
			particleSystemRainDropKlizi6.removeParticleInitializer(LargeBrzinaRainDrops);

			switch (RainDirection) {
				case "down":
					SmallBrzinaRainDrops = new VelocityParticleInitializer<Entity>(
							0, 0, 90, 120);
					MediumBrzinaRainDrops = new VelocityParticleInitializer<Entity>(
							0, 0, 140,
							170);
					LargeBrzinaRainDrops = new VelocityParticleInitializer<Entity>(
							0, 0, 40,
							80);
					break;

				case "up":
					SmallBrzinaRainDrops = new VelocityParticleInitializer<Entity>(
							0, 0, -90, -120);
					MediumBrzinaRainDrops = new VelocityParticleInitializer<Entity>(
							0, 0, -140,
							-170);
					LargeBrzinaRainDrops = new VelocityParticleInitializer<Entity>(
							0, 0, -40,
							-80);
					break;
				case "left":
					SmallBrzinaRainDrops = new VelocityParticleInitializer<Entity>(
							-90, -120, 0, 0);
					MediumBrzinaRainDrops = new VelocityParticleInitializer<Entity>(
							-140,
							-170, 0, 0);
					LargeBrzinaRainDrops = new VelocityParticleInitializer<Entity>(
							-40,
							-80, 0, 0);
					break;
				case "right":
					SmallBrzinaRainDrops = new VelocityParticleInitializer<Entity>(
							90,
							120, 0, 0);
					MediumBrzinaRainDrops = new VelocityParticleInitializer<Entity>(
							140,
							170, 0, 0);
					LargeBrzinaRainDrops = new VelocityParticleInitializer<Entity>(
							40, 80,
							0, 0);
					break;
			}
			particleSystemRainDropKlizi4.addParticleInitializer(SmallBrzinaRainDrops);
			particleSystemRainDropKlizi5.addParticleInitializer(MediumBrzinaRainDrops);
			particleSystemRainDropKlizi6.addParticleInitializer(LargeBrzinaRainDrops);

		}

	}

	// promena RainDrops Density
	void promenaParticlaRainDropsDensity() {

		// One rotator instance with a fixed angle per direction, shared by all six rebuilt drop
		// systems: 0 for down and unknown values, 180 up, 90 left, -90 right.
		RotationParticleInitializer<Entity> RainDropsRotator = null;

		switch (RainDirection) {
			case "down":
				RainDropsRotator = new RotationParticleInitializer<Entity>(0);
				break;
			case "up":
				RainDropsRotator = new RotationParticleInitializer<Entity>(180);
				break;
			case "left":
				RainDropsRotator = new RotationParticleInitializer<Entity>(90);
				break;
			case "right":
				RainDropsRotator = new RotationParticleInitializer<Entity>(-90);
				break;
			default:
				RainDropsRotator = new RotationParticleInitializer<Entity>(0);
				break;
		}

		// promenaParticlaRainDensity runs first in onResumeGame and records the rain density; the
		// drop density and direction are recorded here, so a change of either rebuilds the drops.
		if (!TrenutnaGustinaKisa.equalsIgnoreCase(RainDensity)
				| !TrenutnaGustinaKapljice.equalsIgnoreCase(RainDropsDensity)
				| !TrenutniSmerKapljica.equalsIgnoreCase(RainDirection)) {
			// Rewrites TrenutnaGustinaKisa too, with the same value promenaParticlaRainDensity
			// just stored when onResumeGame calls them in order.
			TrenutnaGustinaKisa = RainDensity;
			TrenutnaGustinaKapljice = RainDropsDensity;
			TrenutniSmerKapljica = RainDirection;
			// low: Klizi systems 1–2 per second with a cap of 6 each; the Staticni systems keep
			// the onCreateScene rates 2–8/25, 2–8/25 and 2–4/18.
			if (RainDropsDensity.equalsIgnoreCase("low")) {

				PozadinaEmiteri.detachChild(particleSystemRainDropKlizi4);

				MinRainDrops4 = 1f;
				MaxRainDrops4 = 2f;
				MaxBrojCesticaRainDrops4 = 6;

				particleSystemRainDropKlizi4 = new BatchedPseudoSpriteParticleSystem(
						RainDropEmiterStatic, MinRainDrops4, MaxRainDrops4,
						MaxBrojCesticaRainDrops4, mRainDropParticleRegion4,
						this.getVertexBufferObjectManager());
				particleSystemRainDropKlizi4.setBlendFunction(GLES20.GL_SRC_ALPHA,
						GLES20.GL_ONE);
				particleSystemRainDropKlizi4
						.addParticleInitializer(new ExpireParticleInitializer<Entity>(
								6f));
				particleSystemRainDropKlizi4
						.addParticleInitializer(new ScaleParticleInitializer<Entity>(
								0.3f, 1));
				particleSystemRainDropKlizi4.addParticleInitializer(RainDropsRotator);
				particleSystemRainDropKlizi4
						.addParticleModifier(new AlphaParticleModifier<Entity>(0, 6,
								1f, 0));

				PozadinaEmiteri.attachChild(particleSystemRainDropKlizi4);

				MinRainDrops5 = 1f;
				MaxRainDrops5 = 2f;
				MaxBrojCesticaRainDrops5 = 6;

				PozadinaEmiteri.detachChild(particleSystemRainDropKlizi5);

				// ------------ Srednji Klizi RainDrop -------------//

				particleSystemRainDropKlizi5 = new BatchedPseudoSpriteParticleSystem(
						RainDropEmiterStatic, MinRainDrops5, MaxRainDrops5,
						MaxBrojCesticaRainDrops5, mRainDropParticleRegion5,
						this.getVertexBufferObjectManager());
				particleSystemRainDropKlizi5.setBlendFunction(GLES20.GL_SRC_ALPHA,
						GLES20.GL_ONE);
				particleSystemRainDropKlizi5
						.addParticleInitializer(new ExpireParticleInitializer<Entity>(
								6f));
				particleSystemRainDropKlizi5
						.addParticleInitializer(new ScaleParticleInitializer<Entity>(
								0.3f, 1));
				particleSystemRainDropKlizi5.addParticleInitializer(RainDropsRotator);
				particleSystemRainDropKlizi5
						.addParticleModifier(new AlphaParticleModifier<Entity>(0, 6,
								1f, 0));

				PozadinaEmiteri.attachChild(particleSystemRainDropKlizi5);

				MinRainDrops6 = 1f;
				MaxRainDrops6 = 2f;
				MaxBrojCesticaRainDrops6 = 6;

				PozadinaEmiteri.detachChild(particleSystemRainDropKlizi6);

				// ------------ Najveci Klizi RainDrop -------------//

				particleSystemRainDropKlizi6 = new BatchedPseudoSpriteParticleSystem(
						RainDropEmiterStatic, MinRainDrops6, MaxRainDrops6,
						MaxBrojCesticaRainDrops6, mRainDropParticleRegion6,
						this.getVertexBufferObjectManager());
				particleSystemRainDropKlizi6.setBlendFunction(GLES20.GL_SRC_ALPHA,
						GLES20.GL_ONE);
				particleSystemRainDropKlizi6
						.addParticleInitializer(new ExpireParticleInitializer<Entity>(
								6f));
				particleSystemRainDropKlizi6
						.addParticleInitializer(new ScaleParticleInitializer<Entity>(
								0.6f, 1));
				particleSystemRainDropKlizi6.addParticleInitializer(RainDropsRotator);
				particleSystemRainDropKlizi6
						.addParticleModifier(new AlphaParticleModifier<Entity>(0, 6,
								1f, 0));

				PozadinaEmiteri.attachChild(particleSystemRainDropKlizi6);

				// The Staticni systems are rebuilt as well, now with the direction rotator; their
				// rates are literals per branch, not fields.
				PozadinaEmiteri.detachChild(particleSystemRainDropStaticni7);

				// ----------- Najmansi Stati RainDrop ------------//

				particleSystemRainDropStaticni7 = new BatchedPseudoSpriteParticleSystem(
						RainDropEmiterStatic, 2, 8, 25, mRainDropParticleRegion7,
						this.getVertexBufferObjectManager());
				particleSystemRainDropStaticni7.setBlendFunction(GLES20.GL_SRC_ALPHA,
						GLES20.GL_ONE);
				particleSystemRainDropStaticni7
						.addParticleInitializer(new ExpireParticleInitializer<Entity>(
								10f));
				particleSystemRainDropStaticni7
						.addParticleInitializer(new ScaleParticleInitializer<Entity>(
								0.3f, 1));
				particleSystemRainDropStaticni7
						.addParticleInitializer(RainDropsRotator);
				particleSystemRainDropStaticni7
						.addParticleModifier(new AlphaParticleModifier<Entity>(0, 10,
								1f, 0));

				PozadinaEmiteri.attachChild(particleSystemRainDropStaticni7);

				PozadinaEmiteri.detachChild(particleSystemRainDropStaticni8);

				// ----------- Srednji Stati RainDrop ------------//

				particleSystemRainDropStaticni8 = new BatchedPseudoSpriteParticleSystem(
						RainDropEmiterStatic, 2, 8, 25, mRainDropParticleRegion8,
						this.getVertexBufferObjectManager());
				particleSystemRainDropStaticni8.setBlendFunction(GLES20.GL_SRC_ALPHA,
						GLES20.GL_ONE);
				particleSystemRainDropStaticni8
						.addParticleInitializer(new ExpireParticleInitializer<Entity>(
								8f));
				particleSystemRainDropStaticni8
						.addParticleInitializer(new ScaleParticleInitializer<Entity>(
								0.3f, 1));
				particleSystemRainDropStaticni8
						.addParticleInitializer(RainDropsRotator);
				particleSystemRainDropStaticni8
						.addParticleModifier(new AlphaParticleModifier<Entity>(0, 8,
								1f, 0));

				PozadinaEmiteri.attachChild(particleSystemRainDropStaticni8);

				PozadinaEmiteri.detachChild(particleSystemRainDropStaticni9);

				// ----------- Najveci RainDrop ------------//

				particleSystemRainDropStaticni9 = new BatchedPseudoSpriteParticleSystem(
						RainDropEmiterStatic, 2, 4, 18, mRainDropParticleRegion9,
						this.getVertexBufferObjectManager());
				particleSystemRainDropStaticni9.setBlendFunction(GLES20.GL_SRC_ALPHA,
						GLES20.GL_ONE);
				particleSystemRainDropStaticni9
						.addParticleInitializer(new ExpireParticleInitializer<Entity>(
								6f));
				particleSystemRainDropStaticni9
						.addParticleInitializer(new ScaleParticleInitializer<Entity>(
								0.3f, 1));
				particleSystemRainDropStaticni9
						.addParticleInitializer(RainDropsRotator);
				particleSystemRainDropStaticni9
						.addParticleModifier(new AlphaParticleModifier<Entity>(0, 6,
								1f, 0));

				PozadinaEmiteri.attachChild(particleSystemRainDropStaticni9);

			} else if (RainDropsDensity.equalsIgnoreCase("medium")) {

				// medium: Klizi 2–4/12, 2–3/12 and 1–3/12 (the field defaults); Staticni 3–8/25,
				// 3–8/25 and 3–4/18.
				PozadinaEmiteri.detachChild(particleSystemRainDropKlizi4);

				MinRainDrops4 = 2f;
				MaxRainDrops4 = 4f;
				MaxBrojCesticaRainDrops4 = 12;

				particleSystemRainDropKlizi4 = new BatchedPseudoSpriteParticleSystem(
						RainDropEmiterStatic, MinRainDrops4, MaxRainDrops4,
						MaxBrojCesticaRainDrops4, mRainDropParticleRegion4,
						this.getVertexBufferObjectManager());
				particleSystemRainDropKlizi4.setBlendFunction(GLES20.GL_SRC_ALPHA,
						GLES20.GL_ONE);
				particleSystemRainDropKlizi4
						.addParticleInitializer(new ExpireParticleInitializer<Entity>(
								6f));
				particleSystemRainDropKlizi4
						.addParticleInitializer(new ScaleParticleInitializer<Entity>(
								0.3f, 1));
				particleSystemRainDropKlizi4.addParticleInitializer(RainDropsRotator);
				particleSystemRainDropKlizi4
						.addParticleModifier(new AlphaParticleModifier<Entity>(0, 6,
								1f, 0));

				PozadinaEmiteri.attachChild(particleSystemRainDropKlizi4);

				MinRainDrops5 = 2f;
				MaxRainDrops5 = 3f;
				MaxBrojCesticaRainDrops5 = 12;

				PozadinaEmiteri.detachChild(particleSystemRainDropKlizi5);

				// ------------ Srednji Klizi RainDrop -------------//

				particleSystemRainDropKlizi5 = new BatchedPseudoSpriteParticleSystem(
						RainDropEmiterStatic, MinRainDrops5, MaxRainDrops5,
						MaxBrojCesticaRainDrops5, mRainDropParticleRegion5,
						this.getVertexBufferObjectManager());
				particleSystemRainDropKlizi5.setBlendFunction(GLES20.GL_SRC_ALPHA,
						GLES20.GL_ONE);
				particleSystemRainDropKlizi5
						.addParticleInitializer(new ExpireParticleInitializer<Entity>(
								6f));
				particleSystemRainDropKlizi5
						.addParticleInitializer(new ScaleParticleInitializer<Entity>(
								0.3f, 1));
				particleSystemRainDropKlizi5.addParticleInitializer(RainDropsRotator);
				particleSystemRainDropKlizi5
						.addParticleModifier(new AlphaParticleModifier<Entity>(0, 6,
								1f, 0));

				PozadinaEmiteri.attachChild(particleSystemRainDropKlizi5);

				MinRainDrops6 = 1f;
				MaxRainDrops6 = 3f;
				MaxBrojCesticaRainDrops6 = 12;

				PozadinaEmiteri.detachChild(particleSystemRainDropKlizi6);

				// ------------ Najveci Klizi RainDrop -------------//

				particleSystemRainDropKlizi6 = new BatchedPseudoSpriteParticleSystem(
						RainDropEmiterStatic, MinRainDrops6, MaxRainDrops6,
						MaxBrojCesticaRainDrops6, mRainDropParticleRegion6,
						this.getVertexBufferObjectManager());
				particleSystemRainDropKlizi6.setBlendFunction(GLES20.GL_SRC_ALPHA,
						GLES20.GL_ONE);
				particleSystemRainDropKlizi6
						.addParticleInitializer(new ExpireParticleInitializer<Entity>(
								6f));
				particleSystemRainDropKlizi6
						.addParticleInitializer(new ScaleParticleInitializer<Entity>(
								0.6f, 1));
				particleSystemRainDropKlizi6.addParticleInitializer(RainDropsRotator);
				particleSystemRainDropKlizi6
						.addParticleModifier(new AlphaParticleModifier<Entity>(0, 6,
								1f, 0));

				PozadinaEmiteri.attachChild(particleSystemRainDropKlizi6);

				PozadinaEmiteri.detachChild(particleSystemRainDropStaticni7);

				// ----------- Najmansi Stati RainDrop ------------//

				particleSystemRainDropStaticni7 = new BatchedPseudoSpriteParticleSystem(
						RainDropEmiterStatic, 3, 8, 25, mRainDropParticleRegion7,
						this.getVertexBufferObjectManager());
				particleSystemRainDropStaticni7.setBlendFunction(GLES20.GL_SRC_ALPHA,
						GLES20.GL_ONE);
				particleSystemRainDropStaticni7
						.addParticleInitializer(new ExpireParticleInitializer<Entity>(
								10f));
				particleSystemRainDropStaticni7
						.addParticleInitializer(new ScaleParticleInitializer<Entity>(
								0.3f, 1));
				particleSystemRainDropStaticni7
						.addParticleInitializer(RainDropsRotator);
				particleSystemRainDropStaticni7
						.addParticleModifier(new AlphaParticleModifier<Entity>(0, 10,
								1f, 0));

				PozadinaEmiteri.attachChild(particleSystemRainDropStaticni7);

				PozadinaEmiteri.detachChild(particleSystemRainDropStaticni8);

				// ----------- Srednji Stati RainDrop ------------//
				particleSystemRainDropStaticni8 = new BatchedPseudoSpriteParticleSystem(
						RainDropEmiterStatic, 3, 8, 25, mRainDropParticleRegion8,
						this.getVertexBufferObjectManager());
				particleSystemRainDropStaticni8.setBlendFunction(GLES20.GL_SRC_ALPHA,
						GLES20.GL_ONE);
				particleSystemRainDropStaticni8
						.addParticleInitializer(new ExpireParticleInitializer<Entity>(
								8f));
				particleSystemRainDropStaticni8
						.addParticleInitializer(new ScaleParticleInitializer<Entity>(
								0.3f, 1));
				particleSystemRainDropStaticni8
						.addParticleInitializer(RainDropsRotator);
				particleSystemRainDropStaticni8
						.addParticleModifier(new AlphaParticleModifier<Entity>(0, 8,
								1f, 0));

				PozadinaEmiteri.attachChild(particleSystemRainDropStaticni8);

				PozadinaEmiteri.detachChild(particleSystemRainDropStaticni9);

				// ----------- Najveci RainDrop ------------//

				particleSystemRainDropStaticni9 = new BatchedPseudoSpriteParticleSystem(
						RainDropEmiterStatic, 3, 4, 18, mRainDropParticleRegion9,
						this.getVertexBufferObjectManager());
				particleSystemRainDropStaticni9.setBlendFunction(GLES20.GL_SRC_ALPHA,
						GLES20.GL_ONE);
				particleSystemRainDropStaticni9
						.addParticleInitializer(new ExpireParticleInitializer<Entity>(
								6f));
				particleSystemRainDropStaticni9
						.addParticleInitializer(new ScaleParticleInitializer<Entity>(
								0.3f, 1));
				particleSystemRainDropStaticni9
						.addParticleInitializer(RainDropsRotator);
				particleSystemRainDropStaticni9
						.addParticleModifier(new AlphaParticleModifier<Entity>(0, 6,
								1f, 0));

				PozadinaEmiteri.attachChild(particleSystemRainDropStaticni9);

			} else if (RainDropsDensity.equalsIgnoreCase("high")) {

				// high: each Klizi system runs 4–6 per second with a cap of 18. At 6 per second
				// over a 6 s life up to 36 would be alive, so the cap limits it. Staticni get
				// 4–9/25, 4–9/25 and 4–5/18.
				PozadinaEmiteri.detachChild(particleSystemRainDropKlizi4);

				// ------------ Najmansi Klizi RainDrop -------------//

				MinRainDrops4 = 4f;
				MaxRainDrops4 = 6f;
				MaxBrojCesticaRainDrops4 = 18;

				particleSystemRainDropKlizi4 = new BatchedPseudoSpriteParticleSystem(
						RainDropEmiterStatic, MinRainDrops4, MaxRainDrops4,
						MaxBrojCesticaRainDrops4, mRainDropParticleRegion4,
						this.getVertexBufferObjectManager());
				particleSystemRainDropKlizi4.setBlendFunction(GLES20.GL_SRC_ALPHA,
						GLES20.GL_ONE);
				particleSystemRainDropKlizi4
						.addParticleInitializer(new ExpireParticleInitializer<Entity>(
								6f));
				particleSystemRainDropKlizi4
						.addParticleInitializer(new ScaleParticleInitializer<Entity>(
								0.3f, 1));
				particleSystemRainDropKlizi4.addParticleInitializer(RainDropsRotator);
				particleSystemRainDropKlizi4
						.addParticleModifier(new AlphaParticleModifier<Entity>(0, 6,
								1f, 0));

				PozadinaEmiteri.attachChild(particleSystemRainDropKlizi4);

				MinRainDrops5 = 4f;
				MaxRainDrops5 = 6f;
				MaxBrojCesticaRainDrops5 = 18;

				PozadinaEmiteri.detachChild(particleSystemRainDropKlizi5);

				// ------------ Srednji Klizi RainDrop -------------//

				particleSystemRainDropKlizi5 = new BatchedPseudoSpriteParticleSystem(
						RainDropEmiterStatic, MinRainDrops5, MaxRainDrops5,
						MaxBrojCesticaRainDrops5, mRainDropParticleRegion5,
						this.getVertexBufferObjectManager());
				particleSystemRainDropKlizi5.setBlendFunction(GLES20.GL_SRC_ALPHA,
						GLES20.GL_ONE);
				particleSystemRainDropKlizi5
						.addParticleInitializer(new ExpireParticleInitializer<Entity>(
								6f));
				particleSystemRainDropKlizi5
						.addParticleInitializer(new ScaleParticleInitializer<Entity>(
								0.3f, 1));
				particleSystemRainDropKlizi5.addParticleInitializer(RainDropsRotator);
				particleSystemRainDropKlizi5
						.addParticleModifier(new AlphaParticleModifier<Entity>(0, 6,
								1f, 0));

				PozadinaEmiteri.attachChild(particleSystemRainDropKlizi5);

				MinRainDrops6 = 4f;
				MaxRainDrops6 = 6f;
				MaxBrojCesticaRainDrops6 = 18;

				PozadinaEmiteri.detachChild(particleSystemRainDropKlizi6);

				// ------------ Najveci Klizi RainDrop -------------//

				particleSystemRainDropKlizi6 = new BatchedPseudoSpriteParticleSystem(
						RainDropEmiterStatic, MinRainDrops6, MaxRainDrops6,
						MaxBrojCesticaRainDrops6, mRainDropParticleRegion6,
						this.getVertexBufferObjectManager());
				particleSystemRainDropKlizi6.setBlendFunction(GLES20.GL_SRC_ALPHA,
						GLES20.GL_ONE);
				particleSystemRainDropKlizi6
						.addParticleInitializer(new ExpireParticleInitializer<Entity>(
								6f));
				particleSystemRainDropKlizi6
						.addParticleInitializer(new ScaleParticleInitializer<Entity>(
								0.6f, 1));
				particleSystemRainDropKlizi6.addParticleInitializer(RainDropsRotator);
				particleSystemRainDropKlizi6
						.addParticleModifier(new AlphaParticleModifier<Entity>(0, 6,
								1f, 0));

				PozadinaEmiteri.attachChild(particleSystemRainDropKlizi6);

				PozadinaEmiteri.detachChild(particleSystemRainDropStaticni7);

				// ----------- Najmansi Stati RainDrop ------------//

				particleSystemRainDropStaticni7 = new BatchedPseudoSpriteParticleSystem(
						RainDropEmiterStatic, 4, 9, 25, mRainDropParticleRegion7,
						this.getVertexBufferObjectManager());
				particleSystemRainDropStaticni7.setBlendFunction(GLES20.GL_SRC_ALPHA,
						GLES20.GL_ONE);
				particleSystemRainDropStaticni7
						.addParticleInitializer(new ExpireParticleInitializer<Entity>(
								10f));
				particleSystemRainDropStaticni7
						.addParticleInitializer(new ScaleParticleInitializer<Entity>(
								0.3f, 1));
				particleSystemRainDropStaticni7
						.addParticleInitializer(RainDropsRotator);
				particleSystemRainDropStaticni7
						.addParticleModifier(new AlphaParticleModifier<Entity>(0, 10,
								1f, 0));

				PozadinaEmiteri.attachChild(particleSystemRainDropStaticni7);

				PozadinaEmiteri.detachChild(particleSystemRainDropStaticni8);

				// ----------- Srednji Stati RainDrop ------------//

				particleSystemRainDropStaticni8 = new BatchedPseudoSpriteParticleSystem(
						RainDropEmiterStatic, 4, 9, 25, mRainDropParticleRegion8,
						this.getVertexBufferObjectManager());
				particleSystemRainDropStaticni8.setBlendFunction(GLES20.GL_SRC_ALPHA,
						GLES20.GL_ONE);
				particleSystemRainDropStaticni8
						.addParticleInitializer(new ExpireParticleInitializer<Entity>(
								8f));
				particleSystemRainDropStaticni8
						.addParticleInitializer(new ScaleParticleInitializer<Entity>(
								0.3f, 1));
				particleSystemRainDropStaticni8
						.addParticleInitializer(RainDropsRotator);
				particleSystemRainDropStaticni8
						.addParticleModifier(new AlphaParticleModifier<Entity>(0, 8,
								1f, 0));

				PozadinaEmiteri.attachChild(particleSystemRainDropStaticni8);

				PozadinaEmiteri.detachChild(particleSystemRainDropStaticni9);

				// ----------- Najveci RainDrop ------------//

				particleSystemRainDropStaticni9 = new BatchedPseudoSpriteParticleSystem(
						RainDropEmiterStatic, 4, 5, 18, mRainDropParticleRegion9,
						this.getVertexBufferObjectManager());
				particleSystemRainDropStaticni9.setBlendFunction(GLES20.GL_SRC_ALPHA,
						GLES20.GL_ONE);
				particleSystemRainDropStaticni9
						.addParticleInitializer(new ExpireParticleInitializer<Entity>(
								6f));
				particleSystemRainDropStaticni9
						.addParticleInitializer(new ScaleParticleInitializer<Entity>(
								0.3f, 1));
				particleSystemRainDropStaticni9
						.addParticleInitializer(RainDropsRotator);
				particleSystemRainDropStaticni9
						.addParticleModifier(new AlphaParticleModifier<Entity>(0, 6,
								1f, 0));

				PozadinaEmiteri.attachChild(particleSystemRainDropStaticni9);

			}
		}

	}

	// override ->bez primene

	@Override
	public void onAccelerationAccuracyChanged(AccelerationData pAccelerationData) {
	}

	/**
	 * Empty body: the registrations in onCreateScene and onResumeGame and the direct calls with a
	 * null key change nothing, and settings take effect when onResumeGame rereads them.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
	}

}
