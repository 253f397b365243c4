// Stand-in for the Unity Ads SDK's com.unity3d.ads.UnityAds: initialising only keeps the
// application context in ClientProperties. Written from this project's callers.
package com.unity3d.ads;

import android.app.Activity;

import com.unity3d.ads.properties.ClientProperties;

public final class UnityAds {

    public static void initialize(Activity activity, String gameId) {
        // gameId is ignored here. The SDK initialises with that game ID.
        ClientProperties.setApplicationContext(activity.getApplicationContext());
    }
}
