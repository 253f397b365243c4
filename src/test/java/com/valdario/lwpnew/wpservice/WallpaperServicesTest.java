/*
 * Checks what each option set yields in the particle scenes: systems, emitters, particle counts
 * and speed initializers. It also checks how double taps open FullScreenViewActivity, how a drag
 * pans the spots background, how tilts move the parallax, and how the water ripple keeps its time
 * and render texture. Helpers follow one order: save options, create the service, show its engine,
 * then resume with new options, rotate, touch or tilt. Private state is read by reflection through
 * field.
 */
package com.valdario.lwpnew.wpservice;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import com.valdario.lwpnew.FullScreenViewActivity;
import com.valdario.lwpnew.helper.UIApplication;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.opengl.util.GLState;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * The five wallpaper services built from saved options, shown through their wallpaper engine so
 * that onResumeGame runs, and touched and tilted as the system would.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperServicesTest {

    /**
     * Kept so tilt can post events to the listeners the services register.
     */
    private SensorManager sensors;

    @Before
    public void setUp() {
        sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // tilt looks the accelerometer up by type, so it is added before any service is built and
        // can register for it.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    @Test
    public void spotsHighDensityAndFastSpeedReplaceTheSystems() throws Exception {
        SpotsWallpaperActivity spots = create(SpotsWallpaperActivity.class, "optionDensity", "high", "optionSpeed", "fast");
        // Captured after create, where the scene was built, because showing at high density must
        // replace it.
        Object fromScene = spots.particleSystemSpot3;
        show(spots);
        assertNotSame(fromScene, spots.particleSystemSpot3);
        assertEquals(50, (int) field(spots, "MaxBrojCesticaNajmanji3"));
        // fast speed is expected to make the spot speed initializers the very objects held in
        // Fast1Brzina and Fast3Brzina.
        assertSame(field(spots, "FastSpot1Brzina"), field(spots, "Fast1Brzina"));
        assertSame(field(spots, "FastSpot3Brzina"), field(spots, "Fast3Brzina"));
    }

    @Test
    public void spotsDensityBuildsItsSystemsInPlaceOfTheLastOnes() throws Exception {
        SpotsWallpaperActivity spots = create(SpotsWallpaperActivity.class, "optionDensity", "medium");
        Object fromScene = spots.particleSystemSpot1;
        WallpaperService.Engine engine = show(spots);
        assertNotSame(fromScene, spots.particleSystemSpot1);
        assertEquals(15f, (float) field(spots, "MaxSpot3"), 0f);

        // Going through high first checks that a density change rebuilds in place of the last
        // systems instead of stacking on them.
        resume(engine, "optionDensity", "high");
        resume(engine, "optionDensity", "low");
        assertEquals(10f, (float) field(spots, "MaxSpot3"), 0f);
        assertEquals(20, (int) field(spots, "MaxBrojCesticaNajmanji3"));
        // The emitter parent's children are exactly the three current systems in order, so each
        // rebuild swapped the old system out instead of adding one.
        assertEquals(Arrays.asList(spots.particleSystemSpot1, spots.particleSystemSpot2, spots.particleSystemSpot3),
                field(spots.PozadinaEmiteri, "mChildren"));
    }

    @Test
    public void rotatingBackKeepsTheViewerExtrasAndTheEngineCamera() throws Exception {
        // bg3 maps to viewer position 2, since backgrounds are numbered from 1 and positions from
        // 0.
        SpotsWallpaperActivity spots = create(SpotsWallpaperActivity.class, "optionBackground", "bg3");
        WallpaperService.Engine engine = show(spots);
        // The engine options hold the camera the service started with.
        Object camera = field(field(spots.getEngine(), "mEngineOptions"), "mCamera");
        rotate(spots, Configuration.ORIENTATION_LANDSCAPE);
        rotate(spots, Configuration.ORIENTATION_PORTRAIT);
        // After two rotations the service's sCamera is still that same camera object.
        assertSame(camera, field(spots, "sCamera"));
        // Two downs with no clock advance between them make a double tap.
        touch(engine, MotionEvent.ACTION_DOWN, 10);
        touch(engine, MotionEvent.ACTION_DOWN, 10);
        assertEquals(2, shadowOf(spots).getNextStartedActivity().getIntExtra("position", -1));
    }

    @Test
    public void starsBuildOnTheEmitterOfTheDirection() throws Exception {
        StarsWallpaperActivity stars = create(StarsWallpaperActivity.class,
                "optionDensity", "high", "optionSpeed", "fast", "optionDirection", "up");
        show(stars);
        // "up" spawns from the bottom strip.
        assertSame(stars.Odozdo, field(stars.particleSystem3, "mParticleEmitter"));
        assertEquals(40, (int) field(stars, "MaxBrojCesticaNajmanji3"));
        assertEquals(3f, (float) field(stars, "MaxNajmanji3"), 0f);
        // The speed is applied after the density, so it goes onto the new system.
        assertTrue(((List<?>) field(stars.particleSystem3, "mParticleInitializers"))
                .contains(field(stars, "BrzinaNajmanji3")));
    }

    @Test
    public void starsMoveToTheEmitterOfANewDirectionOrOrientation() throws Exception {
        StarsWallpaperActivity stars = create(StarsWallpaperActivity.class, "optionDensity", "medium");
        WallpaperService.Engine engine = show(stars);
        // The left direction moves particleSystem3 onto Levo on resume, without a new create.
        resume(engine, "optionDirection", "left");
        assertSame(stars.Levo, field(stars.particleSystem3, "mParticleEmitter"));
        // A rotation keeps the chosen direction's emitter and the speed initializer on the system.
        rotate(stars, Configuration.ORIENTATION_LANDSCAPE);
        assertSame(stars.Levo, field(stars.particleSystem3, "mParticleEmitter"));
        assertTrue(((List<?>) field(stars.particleSystem3, "mParticleInitializers"))
                .contains(field(stars, "BrzinaNajmanji3")));
    }

    @Test
    public void rainBuildsOnTheEmitterOfTheDirection() throws Exception {
        RainWallpaperActivity rain = create(RainWallpaperActivity.class,
                "optionDensity", "high", "optionSpeed", "fast", "optionDirection", "left");
        WallpaperService.Engine engine = show(rain);
        // left puts the smallest rain on RainEmiterLevo, with 900 particles at high density.
        assertSame(rain.RainEmiterLevo, field(rain.particleSystemRainNajmanji, "mParticleEmitter"));
        assertEquals(900, (int) field(rain, "MaxBrojCesticaNajmanji"));
        assertTrue(((List<?>) field(rain.particleSystemRainNajmanji, "mParticleInitializers"))
                .contains(field(rain, "SmallBrzinaRain")));
        // Drops on the glass keep their one emitter whatever the direction.
        assertSame(rain.RainDropEmiterStatic, field(rain.particleSystemRainDropKlizi4, "mParticleEmitter"));
        assertEquals(18, (int) field(rain, "MaxBrojCesticaRainDrops4"));
        // Dropping to low density on resume cuts the glass drops from 18 to 6.
        resume(engine, "optionDensity", "low");
        assertEquals(6, (int) field(rain, "MaxBrojCesticaRainDrops4"));
    }

    @Test
    public void snowBuildsOnTheEmitterOfTheDirection() throws Exception {
        SnowWallpaperActivity snow = create(SnowWallpaperActivity.class,
                "optionDensity", "medium", "optionSpeed", "normal", "optionDirection", "right");
        show(snow);
        // At medium the first of the smallest flakes keeps its fixed emitter; the next follows the direction.
        assertSame(snow.SnegEmiterDesno, field(snow.particleSystemNajmanji1, "mParticleEmitter"));
        assertSame(snow.SnowDesno, field(snow.particleSystemNajmanji2, "mParticleEmitter"));
        assertEquals(250, (int) field(snow, "MaxBrojCesticaNajmanji2"));
        // particleSystemNajveci3 is expected to exist at medium density and to carry
        // BrzinaNajveci3.
        assertNotNull(snow.particleSystemNajveci3);
        assertTrue(((List<?>) field(snow.particleSystemNajveci3, "mParticleInitializers"))
                .contains(field(snow, "BrzinaNajveci3")));
    }

    @Test
    public void doubleTapOpensTheViewerAtTheBackground() {
        StarsWallpaperActivity stars = create(StarsWallpaperActivity.class, "optionBackground", "bg3");
        WallpaperService.Engine engine = show(stars);
        touch(engine, MotionEvent.ACTION_DOWN, 10);
        // 150 ms between the taps still counts as a double tap, while the 250 ms gap in the
        // preview test does not, so the window ends between them.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(150));
        touch(engine, MotionEvent.ACTION_DOWN, 10);
        Intent viewer = shadowOf(stars).getNextStartedActivity();
        assertEquals(FullScreenViewActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer is told it came from a double tap and gets the background's position, not a
        // gallery path.
        assertTrue(viewer.getBooleanExtra("doubleTap", false));
        assertEquals(2, viewer.getIntExtra("position", -1));
        assertFalse(viewer.hasExtra("gallery"));
    }

    @Test
    public void doubleTapHandsOnAGalleryPicture() {
        // An optionBackground that is a file path rather than a bgN name goes to the viewer as the
        // gallery extra, with no position.
        WaterRippleEffect water = create(WaterRippleEffect.class, "optionBackground", "/sdcard/Pictures/sea.jpg");
        WallpaperService.Engine engine = show(water);
        touch(engine, MotionEvent.ACTION_DOWN, 10);
        touch(engine, MotionEvent.ACTION_DOWN, 10);
        Intent viewer = shadowOf(water).getNextStartedActivity();
        assertTrue(viewer.getBooleanExtra("doubleTap", false));
        assertEquals("/sdcard/Pictures/sea.jpg", viewer.getStringExtra("gallery"));
        assertFalse(viewer.hasExtra("position"));

        // Rain is checked the same way, so the path handling is not limited to the water service.
        RainWallpaperActivity rain = create(RainWallpaperActivity.class, "optionBackground", "/sdcard/bgs/rain.jpg");
        engine = show(rain);
        touch(engine, MotionEvent.ACTION_DOWN, 10);
        touch(engine, MotionEvent.ACTION_DOWN, 10);
        assertEquals("/sdcard/bgs/rain.jpg", shadowOf(rain).getNextStartedActivity().getStringExtra("gallery"));
    }

    @Test
    public void noViewerInPreviewOrForTapsTooFarApart() {
        // In preview even a double tap opens nothing.
        SnowWallpaperActivity snow = create(SnowWallpaperActivity.class, "preview", true);
        WallpaperService.Engine engine = show(snow);
        touch(engine, MotionEvent.ACTION_DOWN, 10);
        touch(engine, MotionEvent.ACTION_DOWN, 10);
        assertNull(shadowOf(snow).getNextStartedActivity());

        // save never clears earlier keys, so preview is set back to false here instead of staying
        // true from the snow service.
        RainWallpaperActivity rain = create(RainWallpaperActivity.class, "preview", false);
        engine = show(rain);
        touch(engine, MotionEvent.ACTION_DOWN, 10);
        // 250 ms between taps is too far apart to count.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(250));
        touch(engine, MotionEvent.ACTION_DOWN, 10);
        assertNull(shadowOf(rain).getNextStartedActivity());
    }

    @Test
    public void spotsDragPansTheBackgroundWithinItsLimits() {
        SpotsWallpaperActivity spots = create(SpotsWallpaperActivity.class);
        WallpaperService.Engine engine = show(spots);
        // The right limit is -4 and the left one is -2 × offset + 1. For example, an offset of 100
        // gives -199.
        float leftLimit = -2 * spots.offset + 1;
        // The background starts centred at -offset.
        assertEquals(-spots.offset, spots.bg.getX(), 0f);

        touch(engine, MotionEvent.ACTION_DOWN, 100);
        touch(engine, MotionEvent.ACTION_MOVE, 101);
        // A one-pixel move still shifts the background by one whole move_b step toward the drag.
        assertEquals(-spots.offset + spots.move_b, spots.bg.getX(), 0f);
        for (int x = 102; x < 400; x++) {
            touch(engine, MotionEvent.ACTION_MOVE, x);
        }
        // Dragging right ends at or past -4 but by less than one step, so movement stops at the
        // first step that reaches the limit.
        assertTrue(spots.bg.getX() >= -4 && spots.bg.getX() < -4 + spots.move_b);
        for (int x = 399; x > 0; x--) {
            touch(engine, MotionEvent.ACTION_MOVE, x);
        }
        // Dragging back left stops the same way, at leftLimit.
        assertTrue(spots.bg.getX() <= leftLimit && spots.bg.getX() > leftLimit - spots.move_b);
    }

    @Test
    public void spotsParallaxFollowsTiltsPastTheThreshold() throws Exception {
        SpotsWallpaperActivity spots = create(SpotsWallpaperActivity.class,
                "optionParallax", true, "optionParallaxEffect", "small");
        show(spots);
        // With the small effect, a reading of 0.3 sets mParallaxValueX to (0 + 0.3) × 12 = 3.6.
        tilt(0.3f);
        assertEquals((0 + 0.3f) * 12, (float) field(spots.parallaxBackground, "mParallaxValueX"), 1e-4f);
        // The following 0.1 reading does not pass the threshold, so the value stays at 3.6.
        tilt(0.1f);
        assertEquals((0 + 0.3f) * 12, (float) field(spots.parallaxBackground, "mParallaxValueX"), 1e-4f);
    }

    @Test
    public void waterTouchRestartsTheRippleClock() {
        WaterRippleEffect water = create(WaterRippleEffect.class);
        WallpaperService.Engine engine = show(water);
        // A nonzero time shows that the touch below resets it.
        water.mShockwaveTime = 2f;
        touch(engine, MotionEvent.ACTION_DOWN, 50);
        // updateHandler is read after the touch and must be set by then.
        IUpdateHandler ripple = water.updateHandler;
        assertNotNull(ripple);
        assertEquals(0f, water.mShockwaveTime, 0f);
        assertEquals(50f, water.cordX, 0f);
        // One second of update advances the ripple time by 0.5.
        ripple.onUpdate(1f);
        assertEquals(0.5f, water.mShockwaveTime, 0f);
    }

    @Test
    public void waterRippleFramesKeepOneRenderTexture() throws Exception {
        WaterRippleEffect water = create(WaterRippleEffect.class);
        WallpaperService.Engine engine = show(water);
        water.mShockwaveTime = 1f;
        GLState gl = new GLState();
        water.getEngine().onDrawFrame(gl);
        Object first = field(water, "mRenderTexture");
        resume(engine);
        water.getEngine().onDrawFrame(gl);
        // After a hide and show, the next frame holds a different texture, and the first one
        // reports mInitialized false, so only one stays in use.
        assertNotSame(first, field(water, "mRenderTexture"));
        assertFalse((boolean) field(first, "mInitialized"));
    }

    /** Saves the options (name, value pairs) and builds the service; onCreateScene runs. */
    private static <T extends TouchLiveWallpaperService> T create(Class<T> service, Object... options) {
        save(options);
        // create() calls only onCreate, so no engine exists until show.
        return Robolectric.buildService(service).create().get();
    }

    /** Hides the wallpaper, saves the options and shows it again, so that onResumeGame reads them. */
    private static void resume(WallpaperService.Engine engine, Object... options) {
        engine.onVisibilityChanged(false);
        save(options);
        engine.onVisibilityChanged(true);
    }

    private static void save(Object... options) {
        SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
                .getSharedPreferences(UIApplication.SHARED_PREFS_NAME, Context.MODE_PRIVATE).edit();
        // Options alternate name and value. A Boolean value is stored with putBoolean and any
        // other is cast to String, so an odd count or another value type throws.
        for (int i = 0; i < options.length; i += 2) {
            if (options[i + 1] instanceof Boolean) {
                editor.putBoolean((String) options[i], (Boolean) options[i + 1]);
            } else {
                editor.putString((String) options[i], (String) options[i + 1]);
            }
        }
        // commit writes synchronously, so the service sees the values as soon as it is built or
        // resumed.
        editor.commit();
    }

    private static void rotate(TouchLiveWallpaperService service, int orientation) {
        // Copies the current configuration and changes only its orientation, then hands it
        // straight to the service as on a rotation.
        Configuration config = new Configuration(service.getResources().getConfiguration());
        config.orientation = orientation;
        service.onConfigurationChanged(config);
    }

    /** The service's wallpaper engine, made visible so that onResumeGame runs. */
    private static WallpaperService.Engine show(TouchLiveWallpaperService service) {
        WallpaperService.Engine engine = service.onCreateEngine();
        engine.onCreate(null);
        engine.onVisibilityChanged(true);
        return engine;
    }

    private static void touch(WallpaperService.Engine engine, int action, float x) {
        // Down time and event time are both now, and the clock moves only when a test idles the
        // looper, so two calls in a row are 0 ms apart.
        long now = SystemClock.uptimeMillis();
        // y is fixed at 100, and only x and the action vary.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, 100, 0);
        engine.onTouchEvent(event);
        // The event goes back to the pool once the engine has handled it.
        event.recycle();
    }

    private void tilt(float x) {
        // Only x changes between tilts, while y stays 0 and z 9.8.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[] {x, 0, 9.8f}).build());
    }

    @SuppressWarnings("unchecked")
    private static <V> V field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the owner's own class, so a field declared in a
        // superclass is not found and throws NoSuchFieldException.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        // The unchecked cast means a wrong expected type fails with ClassCastException where the
        // caller uses the value.
        return (V) field.get(owner);
    }
}
