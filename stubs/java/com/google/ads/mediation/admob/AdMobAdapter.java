// Stand-in for the Google Mobile Ads SDK's AdMob mediation adapter class, used only as the key of
// AdRequest network extras. Written from this project's callers.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
