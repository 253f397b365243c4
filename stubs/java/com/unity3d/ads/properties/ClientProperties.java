// Stand-in for the Unity Ads SDK's com.unity3d.ads.properties.ClientProperties: holds the
// application context UnityAds.initialize was given. Written from this project's callers.
package com.unity3d.ads.properties;

import android.content.Context;

public final class ClientProperties {

    private static Context applicationContext;

    /** Null until UnityAds.initialize has run. */
    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static void setApplicationContext(Context context) {
        applicationContext = context;
    }
}
