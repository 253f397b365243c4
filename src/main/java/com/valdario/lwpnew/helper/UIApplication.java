/*
 * An Application subclass that fills static fields at startup for the rest of the app to read:
 * screen size, grid item size, native ad size, the background count and the notification count.
 * onCreate counts the backgrounds first, then reads the notification count, then the display
 * metrics. NATIVE_SIZE and the notification cap depend on those earlier values. The fields are
 * plain statics with no locking.
 */
package com.valdario.lwpnew.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.valdario.lwpnew.R;

import java.io.IOException;
import java.util.Set;

import junit.framework.Assert;

public class UIApplication extends Application {
	
	public static final String LOG_TAG = "LWP_LOG";
	
	public static int HEIGHT;
	public static int WIDTH;
	
	public static int TOTAL_NUM_OF_BGDS = 10;
	public static int UNLOCKED_BG = -1;
	public static Set<String> UNLOCKED_BGS;
	public static boolean NATIVE_CLICKED = false;
	public static String SHARED_PREFS_NAME = "shared_prefs";
	

	public static DisplayMetrics metrics;

	public static int ITEM_WIDTH;
	public static int ITEM_HEIGHT;

	public static int NATIVE_SIZE;
	
	public static float PADDING;
	public static int NUM_OF_UNLOCKED_BGDS = 5;
	public static int NUM_OF_NOTIFICATIONS = 5;

	public static int PERSONALIZED_ADS;
	

	@Override
	public void onCreate() {
		super.onCreate();
		
		getBgNumber(super.getApplicationContext());
		Context context = getBaseContext();
		NUM_OF_NOTIFICATIONS = context.getResources().getInteger(R.integer.numberOfNotifications);

		metrics = new DisplayMetrics();
		UIApplication.changeItemSize(context);
				
		// Scales 600 by the shorter screen side over 720: a 1080x1920 screen gives
		// 1080/720*600=900.
		NATIVE_SIZE = (int)(( WIDTH < HEIGHT ? WIDTH : HEIGHT ) / 720f * 600f);
		
		// Keeps the notification count below the background count; 4 backgrounds with 5
		// notifications gives 4/2=2.
		if (! ( TOTAL_NUM_OF_BGDS > NUM_OF_NOTIFICATIONS ) )
			NUM_OF_NOTIFICATIONS = TOTAL_NUM_OF_BGDS / 2;
	}
	
	public static void changeItemSize(Context context) {
		metrics = context.getResources().getDisplayMetrics();

		// The values are recomputed only when the pixel width changes, as after a rotation.
		if (WIDTH != metrics.widthPixels) {
			WIDTH = metrics.widthPixels;
			HEIGHT = metrics.heightPixels;

			PADDING = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, metrics);

			ITEM_WIDTH = WIDTH/3;
			// Each item is a third of the screen width, 4:3 tall in portrait and 3:4 in landscape:
			// a portrait screen 1080 wide gives 360x480.
			ITEM_HEIGHT = (int) ( ITEM_WIDTH * (WIDTH > HEIGHT ? ( 480f/640f ) : ( 640f/ 480f )) );
		}
	}
	
	public static void getBgNumber(Context context) {
		
		Assert.assertNotNull(context);
		
		// An error while listing the assets leaves this empty array, so the count becomes 0.
		String[] files = new String[0];
		try {
			files = context.getAssets().list("gfx");
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		int counter = 0;
		for (String f : files) {
			if ( f.startsWith("bg") )
				counter++;
		}
		
		TOTAL_NUM_OF_BGDS = counter;
	}
	
	public static void unlockBackground() {
		
		// UNLOCKED_BGS is never assigned in this class and must hold a set before this call; the
		// current UNLOCKED_BG index is stored in it as a string.
		if( !UNLOCKED_BGS.contains( String.valueOf( UNLOCKED_BG ) ) ) 
			UNLOCKED_BGS.add( String.valueOf( UNLOCKED_BG ) );
	}
	
	public static boolean isNetworkAvailable(Activity activity) {
		
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// Only an active network that is connected counts.
		return networkInfo != null && networkInfo.isConnected();
	}
	
	/**
	 * Font shall be placed in fonts (ASSETS) folder
	 * @param context
	 * @param font_type (1 - TITLE, otherwise TEXT)
	 * @return Typeface object
	 */
	public static Typeface getTypeface(Context context, int font_type) {
					
		Typeface typeface = null;
		
		// A font name of "NO" in the string resources turns the custom font off, and null is
		// returned.
		if (font_type == 1) {
			if (context.getString(R.string.font_title).equals("NO")) {
				return null;
			}
			typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + 
							context.getString(R.string.font_title));	
		} else {
			if (context.getString(R.string.font_text).equals("NO")) {
				return null;
			}
			typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" +
							context.getString(R.string.font_text));
		}
				
		return typeface;
	}

}
