/*
 * Runs a live wallpaper that draws a background image behind three star particle systems, using
 * the AndEngine lifecycle. onCreateEngineOptions sizes a camera with 1280 units on the long side,
 * onCreateResources loads the star and background textures, and onCreateScene and onPopulateScene
 * build the parallax background and the particle systems. onResumeGame then re-reads the saved
 * settings and rebuilds the systems, always density first, then speed. Tilt shifts the background
 * through onAccelerationChanged, and a portrait drag pans camera and image. A double tap opens
 * FullScreenViewActivity with the shared intent, whose extras name the current background.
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
import org.andengine.entity.particle.initializer.ScaleParticleInitializer;
import org.andengine.entity.particle.initializer.VelocityParticleInitializer;
import org.andengine.entity.particle.modifier.AlphaParticleModifier;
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
 * The service is its own acceleration listener, preference listener and touch listener, so all
 * input arrives in this instance.
 */
public class StarsWallpaperActivity extends TouchLiveWallpaperService implements IAccelerationListener, SharedPreferences.OnSharedPreferenceChangeListener, IOnTouchListener {		 	
	private SmoothCamera sCamera;
	private BitmapTextureAtlas BackgroundTexture;
	EngineOptions options;
	private Scene mScene;
	private int MaxBrojCesticaNajveci1;
    private int MaxBrojCesticaNajveci2;
    private int MaxBrojCesticaNajveci3;
    private int MaxBrojCesticaSrednji1;
    private int MaxBrojCesticaSrednji2;
    private int MaxBrojCesticaSrednji3;
    private int MaxBrojCesticaNajmanji1;
    private int MaxBrojCesticaNajmanji2;
    private int MaxBrojCesticaNajmanji3;
    private float MinSrednji1;
    private float MaxSrednji1;
    private float MinSrednji2;
    private float MaxSrednji2;
    private float MinSrednji3;
    private float MaxSrednji3;
    private float MinNajveci1;
    private float MinNajveci2;
    private float MinNajveci3;
    private float MaxNajveci1;
    private float MaxNajveci2;
    private float MaxNajveci3;
    private float MinNajmanji1;
    private float MaxNajmanji1;
    private float MinNajmanji2;
    private float MaxNajmanji2;
    private float MinNajmanji3;
    private float MaxNajmanji3;
    private VelocityParticleInitializer<Entity> BrzinaSrednji1;
    private VelocityParticleInitializer<Entity> BrzinaSrednji2;
    private VelocityParticleInitializer<Entity> BrzinaSrednji3;
    private VelocityParticleInitializer<Entity> BrzinaNajveci1;
    private VelocityParticleInitializer<Entity> BrzinaNajveci2;
    private VelocityParticleInitializer<Entity> BrzinaNajmanji1;
    private VelocityParticleInitializer<Entity> BrzinaNajmanji2;
    private VelocityParticleInitializer<Entity> BrzinaNajmanji3;
    
    BatchedPseudoSpriteParticleSystem particleSystem1; 
	BatchedPseudoSpriteParticleSystem particleSystem2;
	BatchedPseudoSpriteParticleSystem particleSystem3;	
	RectangleParticleEmitter StarsEmiter; 
	RectangleParticleEmitter Odozgo;  
	RectangleParticleEmitter Odozdo;
	RectangleParticleEmitter Levo;
	RectangleParticleEmitter Desno;
	/**
	 * Camera length of the short side, scaled so that the long side is 1280; also used to place
	 * the emitters.
	 */
	int CAM; 
	/**
	 * Direction starts as "down" so promenaParticlaGustina has a value before the settings are
	 * read; TrenutnaGustina and TrenutniSmer hold the density and direction the current systems
	 * were built for.
	 */
	String Brzina, Gustina, TrenutnaGustina, TrenutniSmer, pozadina, Direction = "down", ParallaxPomeraj, orientation;
	
	private int CAMERA_WIDTH;
	private int CAMERA_HEIGHT;
	/**
	 * Half the camera's unused span of the 1280-wide background, minus one; the background sprite
	 * is shifted by it and the drag limits in onTouchEvent use it.
	 */
	int offset; 
	/**
	 * Static, so one value is shared by every instance in the process: 0 when the engine was set
	 * up in portrait, 1 in landscape; onConfigurationChanged branches on it.
	 */
	private static int MODE;
	/**
	 * Display width-to-height ratios set in onCreateScene; the emitter group and background are
	 * scaled by them after a rotation.
	 */
	float aspectLand;
	float aspectPort;

	
	private static final int MAX_FRAMES_PER_SECOND = 30;

	private ITexture mStarParticle1, mStarParticle2, mStarParticle3;
	private ITextureRegion mStarsParticleRegion1, mStarsParticleRegion2, mStarsParticleRegion3;
	Sprite bg;
	/**
	 * Per-step drag amounts in onTouchEvent: the camera moves by move and the background by
	 * move_b; correction narrows the leftward drag limit after a turn to portrait.
	 */
	float move = 3,move_b=5, correction =0,startX=0;
	/**
	 * Counts ACTION_DOWN events inside the 200 ms double-tap window.
	 */
	int doubleTap;	

	/**
	 * The last accepted tilt reading is kept so each parallax value sums two readings.
	 */
	float pomerajX=0,pomerajY=0,pomerajXPrethodni=0,pomerajYPrethodni=0;
	/**
	 * Multiplier that turns tilt into parallax offset; onAccelerationChanged overwrites the value
	 * set in onResumeGame on every sensor event.
	 */
	int pomeraj;
	int sirina,visina;
	DisplayMetrics displayMetrics; 	
	FileBitmapTextureAtlasSource fileTextureSource;
	ITextureRegion textureRegion;
	/**
	 * Shared with the full-screen viewer; onCreateResources and onResumeGame keep its "gallery" or
	 * "position" extra in step with the chosen background.
	 */
	Intent intent;
	

	private SharedPreferences mPrefs;
	
	ParallaxBackground2d parallaxBackground;
	
	Boolean Parallax;
	/**
	 * Created with the constructing thread's Looper; only used to reset the double-tap counter.
	 */
	Handler handler = new Handler();
	/**
	 * When true, a double tap does not open the viewer.
	 */
	boolean preview=false;	

	/**
	 * Replaces all four edge emitters with ones laid out for the given orientation, using the
	 * current CAM. The systems keep the emitter they were built with, so the new emitters only
	 * take effect once promenaParticlaGustina rebuilds the systems. In portrait, Levo sits at x =
	 * CAM and Desno at x = 0, 300 wide; Odozgo is at y = 0 and Odozdo at y = 1180, 1280 wide and
	 * 200 tall.
	 */
	public void rotateEmitters(boolean portrait){
		if(portrait){			
			Odozgo  = new RectangleParticleEmitter(CAM / 2, 0, 1280, 200); //portrait
			Odozdo = new RectangleParticleEmitter(CAM / 2, 1180, 1280, 200); 
			Levo = new RectangleParticleEmitter(CAM +0, 1280/2, 300, 1280); 
			Desno= new RectangleParticleEmitter(0,1280/2, 300, 1280);			
		} else{						
			// In landscape the roles swap axes: Odozdo moves to y = CAM and Levo to x = 1180, the
			// edges of a 1280 × CAM camera.
			Odozgo  = new RectangleParticleEmitter(1280/2, 0, 1280, 200); //landscape
			Odozdo = new RectangleParticleEmitter(1280/2, CAM, 1280, 200); 
			Levo= new RectangleParticleEmitter(1180, CAM / 2, 300, 1280);
			Desno = new RectangleParticleEmitter(0, CAM / 2, 300, 1280);		
		}
	}



	/**
	 * Fixes one camera side at 1280 and scales the other to the display ratio. Example: a 1080 ×
	 * 1920 portrait display gives CAM = 1080 × 1280 / 1920 = 720, a 720 × 1280 camera and offset =
	 * (1280 − 720) / 2 − 1 = 279. Sets MODE and rebuilds the emitters to match.
	 */
	@Override	
	public EngineOptions onCreateEngineOptions() {
		// Called again when the device turns back to the first orientation; the viewer
		// intent with its extras and the engine's camera are kept.
		if (intent == null)
			intent = new Intent();
                                                                                                                        
        // The real display size decides the orientation, not a configuration flag.
        displayMetrics = new DisplayMetrics();        
        ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getMetrics (displayMetrics);
        sirina = displayMetrics.widthPixels;
        visina = displayMetrics.heightPixels;              
        
		if (sirina > visina) { //Landscape Mode
			 // Integer arithmetic truncates, so CAM can be one unit short of the exact ratio.
			 CAM= (visina* 1280)/sirina;
	         CAMERA_WIDTH = 1280;
	         CAMERA_HEIGHT = CAM;                                
	         offset = (1280-CAM)/2 -1;
	         rotateEmitters(false);
	         MODE = 1;

	         // Reused when the method runs again after a rotation, so the engine keeps the camera
	         // it was built with.
	         if (sCamera == null)
	         	sCamera = new SmoothCamera(0,0,CAMERA_WIDTH,CAMERA_HEIGHT,1000,1000, 0.1f);
	         options = new EngineOptions(true,ScreenOrientation.LANDSCAPE_SENSOR, new RatioResolutionPolicy(CAMERA_WIDTH,CAMERA_HEIGHT),sCamera);   	         
	         return options;
		} else { //Portrait Mode
			 CAM= (sirina* 1280)/visina;          
			 CAMERA_WIDTH = CAM;
	         CAMERA_HEIGHT = 1280;
	                                         
	         offset = (1280-CAM)/2 - 1;
	        	         	         
	         rotateEmitters(true);
	        
	         MODE = 0;
	         if (sCamera == null)
	         	sCamera = new SmoothCamera(0,0,CAMERA_WIDTH,CAMERA_HEIGHT,1000,1000, 0.1f);
			 options = new EngineOptions(true,ScreenOrientation.PORTRAIT_SENSOR, new RatioResolutionPolicy(CAMERA_WIDTH,CAMERA_HEIGHT), sCamera);   	
			 return options;			
		}				
    }
	
	/**
	 * Loads the three star textures chosen by wallpaperType and the background into a 1280 × 1280
	 * atlas, records the background in the viewer intent, then enables the tilt sensor.
	 * onCreateScene and onResumeGame use the texture regions set here.
	 */
	@Override
	public void onCreateResources(IGameInterface.OnCreateResourcesCallback resources) throws Exception {		
		mPrefs = getSharedPreferences(UIApplication.SHARED_PREFS_NAME, MODE_PRIVATE);		
		int starsIndex = 1;	
		
		// Each star set uses three consecutive asset numbers from starsIndex. Example: "stars2"
		// gives 4, so st4, st5 and st6 are loaded. Any other value keeps 1.
		String preference = mPrefs.getString("wallpaperType", "stars1");
		switch (preference){
			case "stars1":
				starsIndex = 1;
				break;
			case "stars2": 
				starsIndex = 4;
				break;
			case "stars3":			
				starsIndex = 7;
				break;
		}
						
		// An IOException is printed and loading goes on, which leaves the failed texture fields
		// null for the lines that follow.
		try {
			mStarParticle1 = new AssetBitmapTexture(this.getTextureManager(), getAssets(), "gfx/stars/st" + starsIndex + ".png", TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			mStarParticle2 = new AssetBitmapTexture(this.getTextureManager(), getAssets(), "gfx/stars/st" + (starsIndex+1) + ".png", TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			mStarParticle3 = new AssetBitmapTexture(this.getTextureManager(), getAssets(), "gfx/stars/st" + (starsIndex+2) + ".png", TextureOptions.BILINEAR_PREMULTIPLYALPHA);			
		} catch (IOException e) {
			 e.printStackTrace();
		}			
	    
		// Each region covers the whole of its texture.
		mStarsParticleRegion1 = TextureRegionFactory.extractFromTexture(this.mStarParticle1);
		mStarsParticleRegion2 = TextureRegionFactory.extractFromTexture(this.mStarParticle2);
		mStarsParticleRegion3 = TextureRegionFactory.extractFromTexture(this.mStarParticle3);    
		
    	mStarParticle1.load();
		mStarParticle2.load();	
		mStarParticle3.load();		
		
		// The background setting falls back to the firstBackground string resource when unset.
		pozadina = mPrefs.getString("optionBackground", getString(R.string.firstBackground));
		
		// The background goes at atlas position 0,0; onResumeGame swaps images into that same
		// spot.
		BackgroundTexture = new BitmapTextureAtlas(this.getTextureManager(),1280, 1280, TextureOptions.BILINEAR);							
		
		// A value not starting with "bg" is a file path, for example a gallery image. A value
		// starting with "bg" names a bundled asset such as gfx/bg3.jpg.
		if(!pozadina.startsWith("bg")){						
			intent.putExtra("gallery", pozadina);
			fileTextureSource = FileBitmapTextureAtlasSource.create(new File(pozadina));
			textureRegion = BitmapTextureAtlasTextureRegionFactory.createFromSource(BackgroundTexture, fileTextureSource, 0, 0);
		} else {
			// The asset number is turned into a zero-based position for the full-screen viewer.
			// Example: "bg3" becomes 2. A value that starts with "bg" but has no integer left after
			// removing it throws NumberFormatException.
			intent.putExtra("position", Integer.parseInt(pozadina.replace("bg", ""))-1);
			textureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(BackgroundTexture, this, "gfx/"+pozadina+".jpg", 0, 0);
		}
	    
		// Loaded after its source is added, so the image is part of the first upload.
		BackgroundTexture.load();
	
		// Registers this instance for tilt events even if the parallax option is off; onResumeGame
		// turns the sensor on or off by that option.
		enableAccelerationSensor(this);		
		resources.onCreateResourcesFinished();
	}
	
	/**
	 * Turns on dithering before the engine is built from the options.
	 */
	@Override
	public org.andengine.engine.Engine onCreateEngine(EngineOptions options) {
		options.getRenderOptions().setDithering(true);
		return new org.andengine.engine.Engine(options);
		}
	
	/**
	 * Builds the scene's parallax background and three preliminary star systems, then the
	 * background sprite. The systems are not attached here but in onPopulateScene, and
	 * onResumeGame replaces them through promenaParticlaGustina.
	 */
	@Override
	public void onCreateScene(IGameInterface.OnCreateSceneCallback callback) throws Exception {
		this.mEngine.registerUpdateHandler(new FPSLogger());
		mScene = new Scene();
		// Solid color drawn behind the parallax layer, given as 0–1 RGB fractions.
		parallaxBackground = new ParallaxBackground2d(152f / 255f, 212f / 255f, 220f / 255f);	    
		 
		MinNajmanji1 = 0f;		
	    MaxNajmanji1 = 1f;
	    MaxBrojCesticaNajmanji1 = 10;
	    // Arguments are emitter, lowest and highest emission rate, most live particles, region and
	    // buffer manager; here system1 emits 0 to 1 per second with at most 10 alive.
	    particleSystem1 = new BatchedPseudoSpriteParticleSystem(Odozdo, MinNajmanji1, MaxNajmanji1, MaxBrojCesticaNajmanji1, mStarsParticleRegion1, this.getVertexBufferObjectManager());        
	    // GL_SRC_ALPHA with GL_ONE adds each star's color to what is below, so overlapping stars
	    // brighten instead of covering each other.
	    particleSystem1.setBlendFunction(GLES20.GL_SRC_ALPHA,GLES20.GL_ONE);
	   	// Each particle lives 20 seconds; the alpha modifiers below fade it in over its first 2
	   	// and out over its last 2.
	   	particleSystem1.addParticleInitializer(new ExpireParticleInitializer<>(20f));					
		
		particleSystem1.addParticleInitializer(new ScaleParticleInitializer<>(0.6f, 1f));
		// Turns each particle from 0 to 60 degrees over its 20-second life.
		particleSystem1.addParticleModifier(new RotationParticleModifier<Entity>(0.0f, 20.0f, 0, 60f));
		particleSystem1.addParticleModifier(new AlphaParticleModifier<Entity>(0, 2, 0, 1)); //od 0 do 2 sec pocinje da se pojavljuje
		particleSystem1.addParticleModifier(new AlphaParticleModifier<Entity>(18, 20, 1, 0));//Od 18 do 20 nestaje
				
		MinNajmanji2 = 0f;		
	    MaxNajmanji2 = 1f;
	    MaxBrojCesticaNajmanji2 = 15;
	    particleSystem2 = new BatchedPseudoSpriteParticleSystem(Odozdo, MinNajmanji2, MaxNajmanji2, MaxBrojCesticaNajmanji2, mStarsParticleRegion2, this.getVertexBufferObjectManager());        
	    particleSystem2.setBlendFunction(GLES20.GL_SRC_ALPHA,GLES20.GL_ONE);
	   	particleSystem2.addParticleInitializer(new ExpireParticleInitializer<>(20f));					
		
		particleSystem2.addParticleInitializer(new ScaleParticleInitializer<>(0.6f, 1f));
		particleSystem2.addParticleModifier(new RotationParticleModifier<Entity>(0.0f, 20.0f, 0, 60f));
		particleSystem2.addParticleModifier(new AlphaParticleModifier<Entity>(0, 2, 0, 1)); //od 0 do 2 sec pocinje da se pojavljuje
		particleSystem2.addParticleModifier(new AlphaParticleModifier<Entity>(18, 20, 1, 0));//Od 18 do 20 nestaje	
		
		MinNajmanji3 = 0f;		
	    MaxNajmanji3 = 1f;
	    MaxBrojCesticaNajmanji3 = 20;
	    particleSystem3 = new BatchedPseudoSpriteParticleSystem(Odozdo, MinNajmanji3, MaxNajmanji3, MaxBrojCesticaNajmanji3, mStarsParticleRegion3, this.getVertexBufferObjectManager());        
	    particleSystem3.setBlendFunction(GLES20.GL_SRC_ALPHA,GLES20.GL_ONE);
	   	particleSystem3.addParticleInitializer(new ExpireParticleInitializer<>(20f));					
		
		particleSystem3.addParticleInitializer(new ScaleParticleInitializer<>(0.6f, 1f));
		particleSystem3.addParticleModifier(new RotationParticleModifier<Entity>(0.0f, 20.0f, 0, 60f));
		particleSystem3.addParticleModifier(new AlphaParticleModifier<Entity>(0, 2, 0, 1)); //od 0 do 2 sec pocinje da se pojavljuje
		particleSystem3.addParticleModifier(new AlphaParticleModifier<Entity>(18, 20, 1, 0));//Od 18 do 20 nestaje	
							
		mPrefs=this.getSharedPreferences (UIApplication.SHARED_PREFS_NAME, MODE_PRIVATE);

		mPrefs.registerOnSharedPreferenceChangeListener(this);
		// The listener body is empty, so this call changes nothing; the settings are read directly
		// on the next lines.
		onSharedPreferenceChanged(mPrefs, null);
		
		pozadina = mPrefs.getString("optionBackground", getString(R.string.firstBackground));
	    Brzina = mPrefs.getString("optionSpeed", getString(R.string.firstParticlesSpeed));
	    Gustina = mPrefs.getString("optionDensity", getString(R.string.firstParticlesDensity));
	    Direction = mPrefs.getString("optionDirection", getString(R.string.firstParticlesDirection));
	    preview = mPrefs.getBoolean("preview", false);
	    Parallax = mPrefs.getBoolean("optionParallax", false);
	    ParallaxPomeraj = mPrefs.getString("optionParallaxEffect", getString(R.string.firstParallaxEffect));
	    			    
		displayMetrics = new DisplayMetrics();        
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics (displayMetrics);
        sirina = displayMetrics.widthPixels;
        visina = displayMetrics.heightPixels; 
	    
		// Both ratios are taken the same way whichever way the device is held: aspectLand is long
		// over short, aspectPort short over long plus 0.002. Example: 1080 × 1920 gives aspectPort
		// 0.5625 + 0.002 = 0.5645 and aspectLand about 1.778.
		if (sirina > visina) {
			aspectLand = (float) sirina / visina;				
			aspectPort = (float) visina / sirina;
			aspectPort+=0.002f;
		} else {
			aspectPort = (float) sirina / visina;
			aspectPort+=0.002f;
			aspectLand = (float) visina / sirina;
		}	
									    
	    // The sprite is shifted by offset along the axis where the background is longer than the
	    // camera, which centers the 1280 image.
	    if (visina > sirina) {
	    	bg = new Sprite(-offset, 0, textureRegion, this.getVertexBufferObjectManager());
		} else {
			bg = new Sprite(0, -offset, textureRegion, this.getVertexBufferObjectManager());
		}
	    
	    
	   // Both parallax factors are 0.1, so the background moves at a tenth of the parallax value
	   // set from the tilt.
	   parallaxBackground.attachParallaxEntity(new ParallaxBackground2d.ParallaxBackground2dEntity(0.1f,0.1f,bg));
	   	  	   									    
	   mScene.setBackground(parallaxBackground);
	   mScene.setBackgroundEnabled(true); 
	   
	   // Hands the scene to the engine; onPopulateScene follows with the same scene.
	   callback.onCreateSceneFinished(mScene);	
	}
	
	
	  /**
	   * Parent of the three particle systems; rotation code moves and scales it as one unit, and
	   * rebuilds swap children inside it.
	   */
	  Entity PozadinaEmiteri; 
	/**
	 * Groups the three systems under one entity so later code can move, scale and replace them
	 * together. onResumeGame and the rebuild methods dereference PozadinaEmiteri, so they need
	 * this method to have run first.
	 */
	@Override	
	public void onPopulateScene(Scene scene, IGameInterface.OnPopulateSceneCallback callback) throws Exception {
		PozadinaEmiteri = new Entity();
		PozadinaEmiteri.attachChild(particleSystem1);
		PozadinaEmiteri.attachChild(particleSystem2);	
		PozadinaEmiteri.attachChild(particleSystem3);	
		mScene.attachChild(PozadinaEmiteri);		
		callback.onPopulateSceneFinished();		
	}
	
	/**
	 * Turns tilt into a background parallax offset. Readings are rounded to two decimals and taken
	 * only when both axes exceed 0.15 in magnitude; smaller tilts leave the background where it
	 * is.
	 */
	@Override
	public void onAccelerationChanged(AccelerationData pAccelerationData)
	{		
		// Read again on every event, so a changed strength applies at once: 12, 20, or 28 for any
		// value other than small and medium.
		ParallaxPomeraj = mPrefs.getString("optionParallaxEffect", getString(R.string.firstParallaxEffect));
		if (ParallaxPomeraj.equalsIgnoreCase("small")){
			pomeraj = 12;				
		} else if (ParallaxPomeraj.equalsIgnoreCase("medium")){
			pomeraj = 20;				
		} else {
			pomeraj = 28;				
		}		
		pAccelerationData.setAccuracy(1);	
		
		orientation = getRotation(this);
		
		// Only the exact "portrait" result keeps X and Y; every other rotation, "reverse portrait"
		// included, swaps them.
		if (orientation.equalsIgnoreCase("portrait")){
			pomerajX = precision(2, pAccelerationData.getX());
	    	pomerajY = precision(2, pAccelerationData.getY());
		} else {
			pomerajX = precision(2, pAccelerationData.getY());
	    	pomerajY = precision(2, pAccelerationData.getX());			
		}
		
		
		// The four cases together mean both |x| > 0.15 and |y| > 0.15, so a tilt along one axis
		// only is ignored.
		if ((pomerajX>0.15 && pomerajY>0.15) || (pomerajX>0.15 && pomerajY<-0.15) || (pomerajX<-0.15 && pomerajY<-0.15) || (pomerajX<-0.15 && pomerajY>0.15)){				
			// Sums the previous and current reading before scaling, which smooths jumps. Example:
			// previous x 0.2, current 0.3, medium strength gives (0.2 + 0.3) × 20 = 10.
			parallaxBackground.setParallaxValue(((pomerajXPrethodni+pomerajX)*pomeraj), ((pomerajYPrethodni+pomerajY)*pomeraj));												
			pomerajXPrethodni = pomerajX;
			pomerajYPrethodni = pomerajY;
		}						
	}
	
	 /**
	  * Rounds through the float's decimal text rather than its binary value, so 0.1f becomes
	  * exactly 0.1 before scaling. With HALF_DOWN a tie rounds toward zero: 0.125 becomes 0.12,
	  * while 0.126 becomes 0.13.
	  */
	 public static Float precision(int decimalPlace, Float d) {
	        BigDecimal bd = new BigDecimal(Float.toString(d));
	        bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_DOWN);
	        return bd.floatValue();
	    }
	 
	  /**
	   * Returns a value in min..max inclusive. Example: randInt(3, 5) is nextInt(3) + 3, so 3, 4
	   * or 5. If max < min, or max − min + 1 overflows, the bound is not positive and nextInt
	   * throws IllegalArgumentException.
	   */
	  public static int randInt(int min, int max) {
	        Random rand = new Random();
	        int randomNum = rand.nextInt((max - min) + 1) + min;
	        return randomNum;
	    }
	 
	@Override	
	public void onAccelerationAccuracyChanged(AccelerationData pAccelerationData) {	}
	 
	 /**
	  * Maps the display rotation to a name and also stores it in the orientation field. Any value
	  * not 0, 90 or 180 degrees, including 270, is reported as "reverse landscape".
	  */
	 public String getRotation(Context context){
		    final int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getOrientation();            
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
	 * Empty: a change in settings takes effect only when onResumeGame reads them again.
	 */
	@Override
	public void onSharedPreferenceChanged	(SharedPreferences sharedPreferences, String key){	
		
	}
	
	/**
	 * Applies all saved settings each time the wallpaper is shown: rebuilds the star systems for
	 * density and direction, sets their speed, switches the tilt sensor, resets the emitter group,
	 * and puts the chosen background into the atlas. The viewer intent is updated to match.
	 */
	@Override
	public void onResumeGame(){
		mPrefs=this.getSharedPreferences (UIApplication.SHARED_PREFS_NAME, MODE_PRIVATE);
		mPrefs.registerOnSharedPreferenceChangeListener(this);
		onSharedPreferenceChanged(mPrefs, null);
		
		pozadina = mPrefs.getString("optionBackground", getString(R.string.firstBackground));
	    Brzina = mPrefs.getString("optionSpeed", getString(R.string.firstParticlesSpeed));
	    Gustina = mPrefs.getString("optionDensity", getString(R.string.firstParticlesDensity));
	    Direction = mPrefs.getString("optionDirection", getString(R.string.firstParticlesDirection));	    
	    preview = mPrefs.getBoolean("preview", false);
	    ParallaxPomeraj = mPrefs.getString("optionParallaxEffect", getString(R.string.firstParallaxEffect));
	    Parallax = mPrefs.getBoolean("optionParallax", false);
	    	    
	    // Order matters: density rebuilds the systems as new objects without velocity, and the
	    // speed call then gives the new systems their velocity initializers.
	    promenaParticlaGustina();
	    promenaParticlaBrzina();
			
		if(Parallax){
			this.enableAccelerationSensor(this);
		} else {
			this.disableAccelerationSensor();
		}
		
		// A value other than small, medium or large leaves pomeraj unchanged; the next tilt event
		// sets it again anyway.
		if (ParallaxPomeraj.equalsIgnoreCase("small")){
			pomeraj = 10;				
		} else if (ParallaxPomeraj.equalsIgnoreCase("medium")){
			pomeraj = 20;				
		} else if (ParallaxPomeraj.equalsIgnoreCase("large")){
			pomeraj = 30;				
		}		
	    
	  //* Postavljena pozicija emitera na 0,0	    
	    PozadinaEmiteri.setPosition(0,0);	
	      
	  //*  Promena Pozadine
		
		super.onResumeGame();		
				
		// Old sources are cleared so the new image takes atlas position 0,0. The returned region
		// is not stored: bg keeps its first region, which points at that same position.
		BackgroundTexture.clearTextureAtlasSources();
		
		if(pozadina.startsWith("bg")){
			BitmapTextureAtlasTextureRegionFactory.createFromAsset(BackgroundTexture, this, "gfx/"+pozadina+".jpg", 0, 0);
			intent.putExtra("position", Integer.parseInt(pozadina.replace("bg", ""))-1);
			// For a bundled asset only "position" stays meaningful, so a "gallery" extra from a
			// prior file choice is removed.
			intent.removeExtra("gallery");
			
		} else {						
			intent.putExtra("gallery", pozadina);
			fileTextureSource = FileBitmapTextureAtlasSource.create(new File(pozadina));
			BitmapTextureAtlasTextureRegionFactory.createFromSource(BackgroundTexture, fileTextureSource, 0, 0);		
		}		
		
	}
	    
	/**
	 * Detaches this listener from the engine's acceleration sensor; onPauseGame and onResumeGame
	 * both use it.
	 */
	protected boolean disableAccelerationSensor() {
		return this.mEngine.disableAccelerationSensor(this);
	}
	
	/**
	 * Tilt events stop while the wallpaper is hidden; onResumeGame turns them back on only if
	 * parallax is enabled.
	 */
	@Override
	public void onPauseGame() {
		
		super.onPauseGame();
		
		disableAccelerationSensor();
	}
	
	/**
	 * Stops the service, asks the runtime for garbage collection, and then lets the superclass
	 * finish its teardown.
	 */
	@Override
	public void onDestroy(){
		stopSelf();
		System.gc();
		super.onDestroy();
	}
	
	
	/* =========================================================================== */	
	
	void promenaParticlaBrzina(){	
				
		// Replaces the velocity initializer of each system to match direction and speed. Each
		// system gets a band 10 units faster than the last, so the three layers drift apart. An
		// unknown direction or speed changes nothing, and the old initializers stay.
		switch(Direction){
			case "down":
				
				// "Down" moves along positive y, away from Odozgo at y = 0, with sideways drift
				// between −10 and 10. Slow gives y speeds of 10–30, 20–40 and 30–50.
				if (Brzina.equalsIgnoreCase("slow")){
					particleSystem1.removeParticleInitializer(BrzinaNajmanji1);	    		
		    		// The previous initializer is removed first so a system never holds two
		    		// velocities at once.
		    		BrzinaNajmanji1 = new VelocityParticleInitializer<Entity>(-10, 10, 10, 30); 
		    		particleSystem1.addParticleInitializer(BrzinaNajmanji1);
		    		
		    		particleSystem2.removeParticleInitializer(BrzinaNajmanji2);	    		
		    		BrzinaNajmanji2 = new VelocityParticleInitializer<Entity>(-10, 10, 20, 40); 
		    		particleSystem2.addParticleInitializer(BrzinaNajmanji2);
		    		
		    		particleSystem3.removeParticleInitializer(BrzinaNajmanji3);	    		
		    		BrzinaNajmanji3 = new VelocityParticleInitializer<Entity>(-10, 10, 30, 50); 
		    		particleSystem3.addParticleInitializer(BrzinaNajmanji3);				
				} else if (Brzina.equalsIgnoreCase("normal")){
					particleSystem1.removeParticleInitializer(BrzinaNajmanji1);	    		
		    		BrzinaNajmanji1 = new VelocityParticleInitializer<Entity>(-10, 10, 40, 60); 
		    		particleSystem1.addParticleInitializer(BrzinaNajmanji1);
		    		
		    		particleSystem2.removeParticleInitializer(BrzinaNajmanji2);	    		
		    		BrzinaNajmanji2 = new VelocityParticleInitializer<Entity>(-10, 10, 50, 70); 
		    		particleSystem2.addParticleInitializer(BrzinaNajmanji2);
		    		
		    		particleSystem3.removeParticleInitializer(BrzinaNajmanji3);	    		
		    		BrzinaNajmanji3 = new VelocityParticleInitializer<Entity>(-10, 10, 60, 80); 
		    		particleSystem3.addParticleInitializer(BrzinaNajmanji3);
				}  else if (Brzina.equalsIgnoreCase("fast")){
					particleSystem1.removeParticleInitializer(BrzinaNajmanji1);	    		
		    		BrzinaNajmanji1 = new VelocityParticleInitializer<Entity>(-10, 10, 70, 90); 
		    		particleSystem1.addParticleInitializer(BrzinaNajmanji1);
		    		
		    		particleSystem2.removeParticleInitializer(BrzinaNajmanji2);	    		
		    		BrzinaNajmanji2 = new VelocityParticleInitializer<Entity>(-10, 10, 80, 100); 
		    		particleSystem2.addParticleInitializer(BrzinaNajmanji2);
		    		
		    		particleSystem3.removeParticleInitializer(BrzinaNajmanji3);	    		
		    		BrzinaNajmanji3 = new VelocityParticleInitializer<Entity>(-10, 10, 90, 110); 
		    		particleSystem3.addParticleInitializer(BrzinaNajmanji3);
				}
			break;
			
			case "up":
				if (Brzina.equalsIgnoreCase("slow")){
					particleSystem1.removeParticleInitializer(BrzinaNajmanji1);	    		
		    		// "Up" uses the same magnitudes as "down" but negative y, away from Odozdo at
		    		// the far edge. Bounds are written larger first, for example −10 then −30.
		    		BrzinaNajmanji1 = new VelocityParticleInitializer<Entity>(-10, 10, -10,-30); 
		    		particleSystem1.addParticleInitializer(BrzinaNajmanji1);
		    		
		    		particleSystem2.removeParticleInitializer(BrzinaNajmanji2);	    		
		    		BrzinaNajmanji2 = new VelocityParticleInitializer<Entity>(-10, 10, -20,-40); 
		    		particleSystem2.addParticleInitializer(BrzinaNajmanji2);
		    		
		    		particleSystem3.removeParticleInitializer(BrzinaNajmanji3);	    		
		    		BrzinaNajmanji3 = new VelocityParticleInitializer<Entity>(-10, 10, -30,-50); 
		    		particleSystem3.addParticleInitializer(BrzinaNajmanji3);				
				} else if (Brzina.equalsIgnoreCase("normal")){
					particleSystem1.removeParticleInitializer(BrzinaNajmanji1);	    		
		    		BrzinaNajmanji1 = new VelocityParticleInitializer<Entity>(-10, 10, -40,-60); 
		    		particleSystem1.addParticleInitializer(BrzinaNajmanji1);
		    		
		    		particleSystem2.removeParticleInitializer(BrzinaNajmanji2);	    		
		    		BrzinaNajmanji2 = new VelocityParticleInitializer<Entity>(-10, 10, -50,-70); 
		    		particleSystem2.addParticleInitializer(BrzinaNajmanji2);
		    		
		    		particleSystem3.removeParticleInitializer(BrzinaNajmanji3);	    		
		    		BrzinaNajmanji3 = new VelocityParticleInitializer<Entity>(-10, 10, -60,-80); 
		    		particleSystem3.addParticleInitializer(BrzinaNajmanji3);
				}  else if (Brzina.equalsIgnoreCase("fast")){
					particleSystem1.removeParticleInitializer(BrzinaNajmanji1);	    		
		    		BrzinaNajmanji1 = new VelocityParticleInitializer<Entity>(-10, 10, -70,-90); 
		    		particleSystem1.addParticleInitializer(BrzinaNajmanji1);
		    		
		    		particleSystem2.removeParticleInitializer(BrzinaNajmanji2);	    		
		    		BrzinaNajmanji2 = new VelocityParticleInitializer<Entity>(-10, 10, -80,-100); 
		    		particleSystem2.addParticleInitializer(BrzinaNajmanji2);
		    		
		    		particleSystem3.removeParticleInitializer(BrzinaNajmanji3);	    		
		    		BrzinaNajmanji3 = new VelocityParticleInitializer<Entity>(-10, 10, -90,-110); 
		    		particleSystem3.addParticleInitializer(BrzinaNajmanji3);
				}
			break;
			
			case "left":
				if (Brzina.equalsIgnoreCase("slow")){
					particleSystem1.removeParticleInitializer(BrzinaNajmanji1);	    		
		    		// "Left" moves along negative x, away from Levo, with vertical drift between
		    		// −10 and 10. Slow gives x speeds of −30 to −10, −40 to −20 and −50 to −30.
		    		BrzinaNajmanji1 = new VelocityParticleInitializer<Entity>(-30, -10, -10, 10); 
		    		particleSystem1.addParticleInitializer(BrzinaNajmanji1);
		    		
		    		particleSystem2.removeParticleInitializer(BrzinaNajmanji2);	    		
		    		BrzinaNajmanji2 = new VelocityParticleInitializer<Entity>(-40, -20, -10, 10); 
		    		particleSystem2.addParticleInitializer(BrzinaNajmanji2);
		    		
		    		particleSystem3.removeParticleInitializer(BrzinaNajmanji3);	    		
		    		BrzinaNajmanji3 = new VelocityParticleInitializer<Entity>(-50, -30, -10, 10); 
		    		particleSystem3.addParticleInitializer(BrzinaNajmanji3);				
				} else if (Brzina.equalsIgnoreCase("normal")){
					particleSystem1.removeParticleInitializer(BrzinaNajmanji1);	    		
		    		BrzinaNajmanji1 = new VelocityParticleInitializer<Entity>(-60, -40, -10, 10); 
		    		particleSystem1.addParticleInitializer(BrzinaNajmanji1);
		    		
		    		particleSystem2.removeParticleInitializer(BrzinaNajmanji2);	    		
		    		BrzinaNajmanji2 = new VelocityParticleInitializer<Entity>(-70, -50, -10, 10); 
		    		particleSystem2.addParticleInitializer(BrzinaNajmanji2);
		    		
		    		particleSystem3.removeParticleInitializer(BrzinaNajmanji3);	    		
		    		BrzinaNajmanji3 = new VelocityParticleInitializer<Entity>(-80, -60, -10, 10); 
		    		particleSystem3.addParticleInitializer(BrzinaNajmanji3);
				}  else if (Brzina.equalsIgnoreCase("fast")){
					particleSystem1.removeParticleInitializer(BrzinaNajmanji1);	    		
		    		BrzinaNajmanji1 = new VelocityParticleInitializer<Entity>(-90, -70, -10, 10); 
		    		particleSystem1.addParticleInitializer(BrzinaNajmanji1);
		    		
		    		particleSystem2.removeParticleInitializer(BrzinaNajmanji2);	    		
		    		BrzinaNajmanji2 = new VelocityParticleInitializer<Entity>(-100, -80, -10, 10); 
		    		particleSystem2.addParticleInitializer(BrzinaNajmanji2);
		    		
		    		particleSystem3.removeParticleInitializer(BrzinaNajmanji3);	    		
		    		BrzinaNajmanji3 = new VelocityParticleInitializer<Entity>(-110, -90, -10, 10); 
		    		particleSystem3.addParticleInitializer(BrzinaNajmanji3);
				}
			break;
			
			case "right":
				
				if (Brzina.equalsIgnoreCase("slow")){
					particleSystem1.removeParticleInitializer(BrzinaNajmanji1);	    		
		    		// "Right" mirrors "left" with positive x, away from Desno at x = 0.
		    		BrzinaNajmanji1 = new VelocityParticleInitializer<Entity>(10, 30, -10, 10); 
		    		particleSystem1.addParticleInitializer(BrzinaNajmanji1);
		    		
		    		particleSystem2.removeParticleInitializer(BrzinaNajmanji2);	    		
		    		BrzinaNajmanji2 = new VelocityParticleInitializer<Entity>(20, 40, -10, 10); 
		    		particleSystem2.addParticleInitializer(BrzinaNajmanji2);
		    		
		    		particleSystem3.removeParticleInitializer(BrzinaNajmanji3);	    		
		    		BrzinaNajmanji3 = new VelocityParticleInitializer<Entity>(30, 50, -10, 10); 
		    		particleSystem3.addParticleInitializer(BrzinaNajmanji3);				
				} else if (Brzina.equalsIgnoreCase("normal")){
					particleSystem1.removeParticleInitializer(BrzinaNajmanji1);	    		
		    		BrzinaNajmanji1 = new VelocityParticleInitializer<Entity>(40, 60, -10, 10); 
		    		particleSystem1.addParticleInitializer(BrzinaNajmanji1);
		    		
		    		particleSystem2.removeParticleInitializer(BrzinaNajmanji2);	    		
		    		BrzinaNajmanji2 = new VelocityParticleInitializer<Entity>(50, 70, -10, 10); 
		    		particleSystem2.addParticleInitializer(BrzinaNajmanji2);
		    		
		    		particleSystem3.removeParticleInitializer(BrzinaNajmanji3);	    		
		    		BrzinaNajmanji3 = new VelocityParticleInitializer<Entity>(60, 80, -10, 10); 
		    		particleSystem3.addParticleInitializer(BrzinaNajmanji3);
				}  else if (Brzina.equalsIgnoreCase("fast")){
					particleSystem1.removeParticleInitializer(BrzinaNajmanji1);	    		
		    		BrzinaNajmanji1 = new VelocityParticleInitializer<Entity>(70, 90, -10, 10); 
		    		particleSystem1.addParticleInitializer(BrzinaNajmanji1);
		    		
		    		particleSystem2.removeParticleInitializer(BrzinaNajmanji2);	    		
		    		BrzinaNajmanji2 = new VelocityParticleInitializer<Entity>(80, 100, -10, 10); 
		    		particleSystem2.addParticleInitializer(BrzinaNajmanji2);
		    		
		    		particleSystem3.removeParticleInitializer(BrzinaNajmanji3);	    		
		    		BrzinaNajmanji3 = new VelocityParticleInitializer<Entity>(90, 110, -10, 10); 
		    		particleSystem3.addParticleInitializer(BrzinaNajmanji3);
				}
		
			break;
		}
	}	
	
	/**
	 * Rebuilds all three star systems on the emitter for the current direction, with rate and
	 * count limits from the density setting. Rebuilt systems have no velocity initializer, so
	 * promenaParticlaBrzina must run afterwards. Fade-out here starts at 16 seconds, not 18 as in
	 * onCreateScene.
	 */
	void promenaParticlaGustina(){		
		
		//default down
		RectangleParticleEmitter particleEmitter = Odozgo;
		// "down" and any unrecognised direction keep Odozgo.
		switch(Direction){
			case "up":
				particleEmitter = Odozdo;
			break;
			case "left":
				particleEmitter = Levo;
			break;
			case "right":
				particleEmitter = Desno;
			break;
		}
			
		// The density compares references, not text; a new direction also rebuilds, so the
		// systems emit from its edge. On the first call TrenutnaGustina is null, so it always
		// rebuilds.
		if(TrenutnaGustina != Gustina || !Direction.equals(TrenutniSmer)){		    
		    // Recorded before the density check, so an unknown density value records the new state
		    // while leaving the current systems untouched.
		    TrenutnaGustina = Gustina;
		    TrenutniSmer = Direction;
		    
			// Low uses rate ranges 0–1, 0–1 and 0–2 with at most 20, 30 and 40 particles.
			if(Gustina.equalsIgnoreCase("low")){				    
			    // Each system is detached, replaced and re-attached before the next one, so they
			    // keep their order 1, 2, 3 under the group.
			    PozadinaEmiteri.detachChild(particleSystem1);	
			    
			    MinNajmanji1 = 0f;                	
			    MaxNajmanji1 = 1f;
			    MaxBrojCesticaNajmanji1 = 20;
			    particleSystem1 = new BatchedPseudoSpriteParticleSystem(particleEmitter, MinNajmanji1, MaxNajmanji1, MaxBrojCesticaNajmanji1, mStarsParticleRegion1, this.getVertexBufferObjectManager());                
			    particleSystem1.setBlendFunction(GLES20.GL_SRC_ALPHA,GLES20.GL_ONE);
				particleSystem1.addParticleInitializer(new ExpireParticleInitializer<Entity>(20f));
			    particleSystem1.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.6f, 1f));
			    particleSystem1.addParticleModifier(new RotationParticleModifier<Entity>(0.0f, 20.0f, 0, 60f));
			    particleSystem1.addParticleModifier(new AlphaParticleModifier<Entity>(0, 2, 0, 1)); //od 0 do 2 sec pocinje da se pojavljuje
			    // With a 20-second life this fades alpha from 1 to 0 over the last 4 seconds.
			    particleSystem1.addParticleModifier(new AlphaParticleModifier<Entity>(16, 20, 1, 0));//Od 16 do 20 nestaje
			    
			    PozadinaEmiteri.attachChild(particleSystem1);
			    
			    PozadinaEmiteri.detachChild(particleSystem2);
			    	
			    MinNajmanji2 = 0f;                	
			    MaxNajmanji2 = 1f;
			    MaxBrojCesticaNajmanji2 = 30;
			    particleSystem2 = new BatchedPseudoSpriteParticleSystem(particleEmitter, MinNajmanji2, MaxNajmanji2, MaxBrojCesticaNajmanji2, mStarsParticleRegion2, this.getVertexBufferObjectManager());                
			    particleSystem2.setBlendFunction(GLES20.GL_SRC_ALPHA,GLES20.GL_ONE);
			    particleSystem2.addParticleInitializer(new ExpireParticleInitializer<Entity>(20f));
			    particleSystem2.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.6f, 1f));
			    particleSystem2.addParticleModifier(new RotationParticleModifier<Entity>(0.0f, 20.0f, 0, 60f));
			    particleSystem2.addParticleModifier(new AlphaParticleModifier<Entity>(0, 2, 0, 1)); //od 0 do 2 sec pocinje da se pojavljuje
			    particleSystem2.addParticleModifier(new AlphaParticleModifier<Entity>(16, 20, 1, 0));//Od 16 do 20 nestaje
			    
			    PozadinaEmiteri.attachChild(particleSystem2);
	                    
			    PozadinaEmiteri.detachChild(particleSystem3);
			    
			    	
			    MinNajmanji3 = 0f;                	
			    MaxNajmanji3 = 2f;
			    MaxBrojCesticaNajmanji3 = 40;
			    
			    particleSystem3 = new BatchedPseudoSpriteParticleSystem(particleEmitter, MinNajmanji3, MaxNajmanji3, MaxBrojCesticaNajmanji3, mStarsParticleRegion3, this.getVertexBufferObjectManager());                
			    particleSystem3.setBlendFunction(GLES20.GL_SRC_ALPHA,GLES20.GL_ONE);
			    particleSystem3.addParticleInitializer(new ExpireParticleInitializer<Entity>(20f));
			    particleSystem3.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.6f, 1f));
			    particleSystem3.addParticleModifier(new RotationParticleModifier<Entity>(0.0f, 20.0f, 0, 60f));
			    particleSystem3.addParticleModifier(new AlphaParticleModifier<Entity>(0, 2, 0, 1)); //od 0 do 2 sec pocinje da se pojavljuje
			    particleSystem3.addParticleModifier(new AlphaParticleModifier<Entity>(16, 20, 1, 0));//Od 16 do 20 nestaje
			    
			    PozadinaEmiteri.attachChild(particleSystem3);
			} else if(Gustina.equalsIgnoreCase("medium")){				    			
			    PozadinaEmiteri.detachChild(particleSystem1);	
			    
			    MinNajmanji1 = 0f;                	
			    MaxNajmanji1 = 1f;
			    MaxBrojCesticaNajmanji1 = 15;
			    particleSystem1 = new BatchedPseudoSpriteParticleSystem(particleEmitter, MinNajmanji1, MaxNajmanji1, MaxBrojCesticaNajmanji1, mStarsParticleRegion1, this.getVertexBufferObjectManager());                
			    particleSystem1.setBlendFunction(GLES20.GL_SRC_ALPHA,GLES20.GL_ONE);
			    particleSystem1.addParticleInitializer(new ExpireParticleInitializer<Entity>(20f));
			    particleSystem1.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.6f, 1f));
			    particleSystem1.addParticleModifier(new RotationParticleModifier<Entity>(0.0f, 20.0f, 0, 60f));
			    particleSystem1.addParticleModifier(new AlphaParticleModifier<Entity>(0, 2, 0, 1)); //od 0 do 2 sec pocinje da se pojavljuje
			    particleSystem1.addParticleModifier(new AlphaParticleModifier<Entity>(16, 20, 1, 0));//Od 16 do 20 nestaje
			    
			    PozadinaEmiteri.attachChild(particleSystem1);
			    
			    PozadinaEmiteri.detachChild(particleSystem2);
			    	
			    MinNajmanji2 = 1f;                	
			    MaxNajmanji2 = 2f;
			    MaxBrojCesticaNajmanji2 = 30;
			    particleSystem2 = new BatchedPseudoSpriteParticleSystem(particleEmitter, MinNajmanji2, MaxNajmanji2, MaxBrojCesticaNajmanji2, mStarsParticleRegion2, this.getVertexBufferObjectManager());                
			    particleSystem2.setBlendFunction(GLES20.GL_SRC_ALPHA,GLES20.GL_ONE);
			    particleSystem2.addParticleInitializer(new ExpireParticleInitializer<Entity>(20f));
			    particleSystem2.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.6f, 1f));
			    particleSystem2.addParticleModifier(new RotationParticleModifier<Entity>(0.0f, 20.0f, 0, 60f));
			    particleSystem2.addParticleModifier(new AlphaParticleModifier<Entity>(0, 2, 0, 1)); //od 0 do 2 sec pocinje da se pojavljuje
			    particleSystem2.addParticleModifier(new AlphaParticleModifier<Entity>(16, 20, 1, 0));//Od 16 do 20 nestaje
			    
			    PozadinaEmiteri.attachChild(particleSystem2);
	                    
			    PozadinaEmiteri.detachChild(particleSystem3);
			    	
			    MinNajmanji3 = 1f;                	
			    MaxNajmanji3 = 2f;
			    MaxBrojCesticaNajmanji3 = 40;
			    particleSystem3 = new BatchedPseudoSpriteParticleSystem(particleEmitter, MinNajmanji3, MaxNajmanji3, MaxBrojCesticaNajmanji3, mStarsParticleRegion3, this.getVertexBufferObjectManager());                
			    particleSystem3.setBlendFunction(GLES20.GL_SRC_ALPHA,GLES20.GL_ONE);
			    particleSystem3.addParticleInitializer(new ExpireParticleInitializer<Entity>(20f));
			    particleSystem3.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.6f, 1f));
			    particleSystem3.addParticleModifier(new RotationParticleModifier<Entity>(0.0f, 20.0f, 0, 60f));
			    particleSystem3.addParticleModifier(new AlphaParticleModifier<Entity>(0, 2, 0, 1)); //od 0 do 2 sec pocinje da se pojavljuje
			    particleSystem3.addParticleModifier(new AlphaParticleModifier<Entity>(16, 20, 1, 0));//Od 16 do 20 nestaje
			    
			    PozadinaEmiteri.attachChild(particleSystem3);
			} else if (Gustina.equalsIgnoreCase("high")){
				
			    // High widens system 1 to 0–2 and system 3 to 1–3, with caps of 20, 30 and 40.
			    PozadinaEmiteri.detachChild(particleSystem1);	
			    
			    MinNajmanji1 = 0f;                	
			    MaxNajmanji1 = 2f;
			    MaxBrojCesticaNajmanji1 = 20;
			    particleSystem1 = new BatchedPseudoSpriteParticleSystem(particleEmitter, MinNajmanji1, MaxNajmanji1, MaxBrojCesticaNajmanji1, mStarsParticleRegion1, this.getVertexBufferObjectManager());                
			    particleSystem1.setBlendFunction(GLES20.GL_SRC_ALPHA,GLES20.GL_ONE);
			    particleSystem1.addParticleInitializer(new ExpireParticleInitializer<Entity>(20f));
			    particleSystem1.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.6f, 1f));
			    particleSystem1.addParticleModifier(new RotationParticleModifier<Entity>(0.0f, 20.0f, 0, 60f));
			    particleSystem1.addParticleModifier(new AlphaParticleModifier<Entity>(0, 2, 0, 1)); //od 0 do 2 sec pocinje da se pojavljuje
			    particleSystem1.addParticleModifier(new AlphaParticleModifier<Entity>(16, 20, 1, 0));//Od 16 do 20 nestaje
			    
			    PozadinaEmiteri.attachChild(particleSystem1);
			    
			    PozadinaEmiteri.detachChild(particleSystem2);
			    	
			    MinNajmanji2 = 1f;                	
			    MaxNajmanji2 = 2f;
			    MaxBrojCesticaNajmanji2 = 30;
			    particleSystem2 = new BatchedPseudoSpriteParticleSystem(particleEmitter, MinNajmanji2, MaxNajmanji2, MaxBrojCesticaNajmanji2, mStarsParticleRegion2, this.getVertexBufferObjectManager());                
			    particleSystem2.setBlendFunction(GLES20.GL_SRC_ALPHA,GLES20.GL_ONE);
			    particleSystem2.addParticleInitializer(new ExpireParticleInitializer<Entity>(20f));
			    particleSystem2.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.6f, 1f));
			    particleSystem2.addParticleModifier(new RotationParticleModifier<Entity>(0.0f, 20.0f, 0, 60f));
			    particleSystem2.addParticleModifier(new AlphaParticleModifier<Entity>(0, 2, 0, 1)); //od 0 do 2 sec pocinje da se pojavljuje
			    particleSystem2.addParticleModifier(new AlphaParticleModifier<Entity>(16, 20, 1, 0));//Od 16 do 20 nestaje
			    
			    PozadinaEmiteri.attachChild(particleSystem2);
	                    
			    PozadinaEmiteri.detachChild(particleSystem3);
			    	
			    MinNajmanji3 = 1f;                	
			    MaxNajmanji3 = 3f;
			    
			    MaxBrojCesticaNajmanji3 = 40;
			    particleSystem3 = new BatchedPseudoSpriteParticleSystem(particleEmitter, MinNajmanji3, MaxNajmanji3, MaxBrojCesticaNajmanji3, mStarsParticleRegion3, this.getVertexBufferObjectManager());                
			    particleSystem3.setBlendFunction(GLES20.GL_SRC_ALPHA,GLES20.GL_ONE);
			    particleSystem3.addParticleInitializer(new ExpireParticleInitializer<Entity>(20f));
			    particleSystem3.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.6f, 1f));
			    particleSystem3.addParticleModifier(new RotationParticleModifier<Entity>(0.0f, 20.0f, 0, 60f));
			    particleSystem3.addParticleModifier(new AlphaParticleModifier<Entity>(0, 2, 0, 1)); //od 0 do 2 sec pocinje da se pojavljuje
			    particleSystem3.addParticleModifier(new AlphaParticleModifier<Entity>(16, 20, 1, 0));//Od 16 do 20 nestaje
			    
			    PozadinaEmiteri.attachChild(particleSystem3);
			}
		}
	}
	
	
	/**
	 * Adjusts the fixed camera scene after a rotation. MODE records the orientation the engine
	 * started in: turning back to it resets scale and position, and turning away squeezes the
	 * emitter group and background by the aspect ratios. The systems are then rebuilt on emitters
	 * laid out for the new orientation. If the scene is not built yet, onCreate runs instead.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {		
		super.onConfigurationChanged(newConfig);
		// Orientation values follow Configuration: 1 is portrait, 2 is landscape.
		if (MODE == 0) { 
			if (newConfig.orientation == 1) {		
				// Back in the starting orientation this recomputes CAM, offset and the portrait
				// emitters; the engine keeps its camera.
				onCreateEngineOptions();	
				if(bg!=null && PozadinaEmiteri!=null){
					correction = 0;											
					PozadinaEmiteri.setScale(1f); 
					PozadinaEmiteri.setPosition(0, 0);
					bg.setScale(1f);					 
				} else {					
					// No scene yet: onCreate runs again instead of adjusting sprites.
					onCreate();
				}
				
			} else if (newConfig.orientation == 2) {							
				// Lays out landscape emitters from the portrait CAM, so the short side stays CAM
				// units.
				rotateEmitters(false); 

				if(bg!=null && PozadinaEmiteri!=null){				
					
					bg.setX(-offset);												
					// Stretches y and squeezes x. Example: on 1080 × 1920 the group is scaled
					// 0.5645 wide and about 1.778 tall.
					PozadinaEmiteri.setScaleY(aspectLand); 
					PozadinaEmiteri.setScaleX(aspectPort);
					
					// The start point of the group depends on which edge emits: "up" stays at 0,0,
					// "left" moves right by CAM/2, "down" by CAM/4, and any other direction moves
					// down 340.
					if(Direction.equals("up")){
						PozadinaEmiteri.setPosition(0, 0+0); 
					} else if(Direction.equals("left")){
						PozadinaEmiteri.setPosition(CAM/2+0, 0+0);						
					} else if(Direction.equals("down")){
						PozadinaEmiteri.setPosition(CAM/4+0, +0);						
					} else {
						PozadinaEmiteri.setPosition(0, -340);
					}
					
					bg.setScaleY(aspectLand);
					bg.setScaleX(aspectPort);				
								
					
					// Width and height are re-read so onTouchEvent sees the rotated sizes.
					displayMetrics = new DisplayMetrics();        
			        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics (displayMetrics);
			        sirina = displayMetrics.widthPixels;
			        visina = displayMetrics.heightPixels;				
			        
				} else {
							
					onCreate();
				}
			}
		} else if (MODE == 1) {  			
			if (newConfig.orientation ==1  ) {
				
				// Portrait emitters use the landscape CAM, which is here the short side.
				rotateEmitters(true); 
				
				if(bg!=null && PozadinaEmiteri!=null){
					// Inverse of the portrait-start case: y squeezed by aspectPort, x stretched by
					// aspectLand.
					PozadinaEmiteri.setScaleY(aspectPort); 
					PozadinaEmiteri.setScaleX(aspectLand); 
					if(Direction.equals("up")){
						PozadinaEmiteri.setPosition(0, CAM/2);
					} else {
						PozadinaEmiteri.setPosition(-340, 0);
					}							
					bg.setScaleY(aspectPort);
					bg.setScaleX(aspectLand);
					
					
					displayMetrics = new DisplayMetrics();        
			        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics (displayMetrics);
			        sirina = displayMetrics.widthPixels;
			        visina = displayMetrics.heightPixels;
					// Uses the new portrait width with integer division. Example: width 1080 gives
					// (380 / 4) + 60 = 95 + 60 = 155, which narrows the leftward drag limit in
					// onTouchEvent by that amount.
					correction = (sirina-700)/4 + 60;
									
				} else {
					onCreate();
				}
				
			} else if (newConfig.orientation == 2) {
				// Recomputes CAM, offset and landscape emitters, then resets the sprite to x = 0,
				// where onCreateScene placed it for landscape.
				onCreateEngineOptions();
				if(bg!=null && PozadinaEmiteri!=null){
					bg.setX(0);	                                                                                         
					PozadinaEmiteri.setScale(1f); 
					PozadinaEmiteri.setPosition(0, 0);
					bg.setScale(1f);
						             
				} else {								
					onCreate();
				}
			}
		}
		// The systems are built again on the emitters made for the new orientation.
		if (PozadinaEmiteri != null) {
			// Clearing the stored density forces the rebuild even when density and direction are
			// unchanged, since the emitters are new.
			TrenutnaGustina = null;
			promenaParticlaGustina();
			promenaParticlaBrzina();
		}
	}
	
	/**
	 * Handles double taps and horizontal drags. Two ACTION_DOWN events within 200 ms open the
	 * full-screen viewer unless in preview. In portrait a drag pans the camera and shifts the
	 * background within limits set by offset and correction.
	 */
	@Override
	public void onTouchEvent(MotionEvent event) {		
				
		// Touches before the scene exists are ignored.
		if(bg == null) return;
				
	    final int action = MotionEventCompat.getActionMasked(event);
	    if (action == MotionEvent.ACTION_DOWN) {	    	
	    	doubleTap++;	    	
        }	    
	    // The first tap starts a 200 ms timer that resets the count, so a second tap counts only
	    // inside that window. In preview the count also clears this way.
	    if (doubleTap == 1 && action == MotionEvent.ACTION_DOWN) {	    	
	        handler.postDelayed(new Runnable() {	
	                                                                
	          @Override	
	          public void run() {	
	            doubleTap = 0;	
	          }	                                                            
	      }, 200);                        
	    }	    
	    // Starting an activity from a service needs FLAG_ACTIVITY_NEW_TASK; the intent still
	    // carries the background extras set earlier.
	    if (doubleTap == 2 && !preview) {	    	
	    	intent.setClass(this, FullScreenViewActivity.class);
		    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    	intent.putExtra("doubleTap", true);	    	
	      	this.startActivity(intent);	    	
	      	doubleTap = 0;	            
	    }
		
		// Drag panning uses the last measured width and height, so it is active only while they
		// describe portrait.
		if(sirina < visina){
			 switch (action) {
		        case MotionEvent.ACTION_DOWN:				 
		        	startX = event.getX();
			        break;
		        case MotionEvent.ACTION_MOVE:
		        	
		        	// Equal x counts as a leftward move, since only a strictly larger x takes the
		        	// first branch.
		        	if(event.getX()>startX){
		        		// Rightward drag stops once the sprite's x is −4 or more. Each step moves
		        		// the camera 3 units and the background 5 the other way. startX is reset
		        		// only when a step is taken.
		        		if(bg.getX()<-4){
							sCamera.setCenter(sCamera.getCenterX()-move, sCamera.getCenterY());							
							bg.setX(bg.getX()+move_b);						
							startX = event.getX(); 
							
						}
		        	} else {				
						
						// Leftward limit: with offset 279 and correction 0, steps go on while x >
						// −557. Starting at −279, the background moves 5 units per step until it
						// passes that value.
						if (bg.getX()-correction > -2*offset+1){
							
							sCamera.setCenter(sCamera.getCenterX()+move, sCamera.getCenterY()); 
							bg.setX(bg.getX()-move_b); 
							startX = event.getX();
						} 
					}
	        	break;
	        	}
		}
	}
	
	
}
