package com.valdario.lwpnew.helper;

import android.app.Activity;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.unity3d.ads.UnityAds;
import com.valdario.lwpnew.R;

import java.util.ArrayList;

/**
 * One instance for the whole app. It keeps the activity it was last given: ads are asked for through
 * it, and it hears the reward of a rewarded video when it is a RewardListener.
 */
public class AdHelper implements RewardedVideoAdListener {

	/**
	 * The only action onReload acts on; any other value does nothing.
	 */
	public static final int ACTION_AD_ONLY = 0;

	/**
	 * Made by the first getInstance and kept for the life of the process.
	 */
	private static AdHelper instance;

	/**
	 * Swapped on every getInstance, so ad requests and reward callbacks always go through the
	 * latest activity.
	 */
	private Activity activity;
	private InterstitialAd interstitial;
	private RewardedVideoAd rewardedVideo;
	// Replaced, never cleared, when a load ends, so an adapter holding the old list keeps its ads.
	private ArrayList<UnifiedNativeAd> nativeAds = new ArrayList<>();

	public interface AdsListener {
		void nativeLoaded();
		void nativeFailed();
	}

	public interface RewardListener {
		void onRewardCompleted();
	}

	private AdHelper(Activity activity) {
		this.activity = activity;
		// Leaves the application context in ClientProperties, where Utils saves filtered images.
		UnityAds.initialize(activity, activity.getString(R.string.unity_game_id));

		// Built on the application context, so the interstitial holds no reference to the first
		// activity.
		interstitial = new InterstitialAd(activity.getApplicationContext());
		interstitial.setAdUnitId(activity.getString(R.string.admob_interstitial_id));
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// Each closed interstitial is followed straight away by a load of the next one.
				loadInterstitial();
			}
		});

		rewardedVideo = MobileAds.getRewardedVideoAdInstance(activity);
		rewardedVideo.setRewardedVideoAdListener(this);
	}

	/**
	 * The first call creates the helper with this activity; later calls only swap the activity.
	 */
	public static AdHelper getInstance(Activity activity) {
		if (instance == null)
			instance = new AdHelper(activity);
		else
			instance.activity = activity;
		return instance;
	}

	/**
	 * Every request carries the non-personalised flag (npa = 1) while PERSONALIZED_ADS is 0.
	 */
	private AdRequest buildRequest() {
		AdRequest.Builder builder = new AdRequest.Builder();
		if (UIApplication.PERSONALIZED_ADS == 0) {
			Bundle extras = new Bundle();
			extras.putString("npa", "1");
			builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
		}
		return builder.build();
	}

	/**
	 * Loads n native ads. The listener hears nativeLoaded() when the loading ends with at least one
	 * ad, else nativeFailed(); without a network nothing is asked for and it hears nativeFailed() at
	 * once.
	 */
	public void initializeAdMobNative(AdsListener listener, int n) {
		// Without a network the listener is told at once, on the caller's thread.
		if (!UIApplication.isNetworkAvailable(activity)) {
			listener.nativeFailed();
			return;
		}
		// Each call gets its own NativeLoad, so two loads never mix their lists.
		NativeLoad load = new NativeLoad(listener);
		// The loader is stored before loadAds, because ended() asks it whether more ads are still
		// coming.
		load.loader = new AdLoader.Builder(activity, activity.getString(R.string.admob_native_id))
				.forUnifiedNativeAd(load)
				.withAdListener(load)
				.build();
		load.loader.loadAds(buildRequest(), n);
	}

	/**
	 * The ads of the last native load that ended; empty, never null, when none came.
	 */
	public ArrayList<UnifiedNativeAd> getAdMobNativeAds() {
		return nativeAds;
	}

	/**
	 * Without a network nothing loads, isLoaded() stays false and the show methods do nothing.
	 */
	private void loadInterstitial() {
		if (UIApplication.isNetworkAvailable(activity))
			interstitial.loadAd(buildRequest());
	}

	public void loadStartInterstitial() {
		loadInterstitial();
	}

	/**
	 * Does not wait for a load; if nothing is loaded, nothing is shown.
	 */
	public void showStartInterstitial() {
		if (interstitial.isLoaded())
			interstitial.show();
	}

	/**
	 * Shows the interstitial when one is loaded; the next one is loaded when it closes.
	 */
	public void showInterstitalForActionName(String action) {
		if (interstitial.isLoaded())
			interstitial.show();
	}

	/**
	 * Called when a screen comes back: loads an interstitial when none is loaded or loading, and
	 * resumes the rewarded video.
	 */
	public void onReload(int action) {
		if (action == ACTION_AD_ONLY) {
			if (!interstitial.isLoaded() && !interstitial.isLoading())
				loadInterstitial();
			// Resumes what onStop paused.
			rewardedVideo.resume(activity);
		}
	}

	public void onStop() {
		rewardedVideo.pause(activity);
	}

	public void initAdMobRewardedVideo() {
		// Skips the load while a video is still loaded, so one that has not been shown is not
		// replaced.
		if (!rewardedVideo.isLoaded() && UIApplication.isNetworkAvailable(activity))
			rewardedVideo.loadAd(activity.getString(R.string.admob_rewarded_id), buildRequest());
	}

	public boolean isVideoReady() {
		return rewardedVideo.isLoaded();
	}

	public void showRewardedVideo() {
		if (rewardedVideo.isLoaded())
			rewardedVideo.show();
	}

	@Override
	public void onRewarded(RewardItem reward) {
		// Only the current activity can hear the reward; if it is not a RewardListener, the reward
		// is dropped.
		if (activity instanceof RewardListener)
			((RewardListener) activity).onRewardCompleted();
	}

	@Override
	public void onRewardedVideoAdClosed() {
		// A video is shown once; the next one is loaded for the next unlock.
		initAdMobRewardedVideo();
	}

	@Override
	public void onRewardedVideoAdFailedToLoad(int errorCode) {
		// Nothing to do: isVideoReady() stays false and the viewer shows the video as unavailable.
	}

	/**
	 * One native load: gathers its ads and, once the loader is done, hands them over and tells the
	 * listener.
	 */
	private class NativeLoad extends AdListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

		private final AdsListener listener;
		private final ArrayList<UnifiedNativeAd> ads = new ArrayList<>();
		private AdLoader loader;

		NativeLoad(AdsListener listener) {
			this.listener = listener;
		}

		@Override
		public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
			ads.add(ad);
			ended();
		}

		@Override
		public void onAdFailedToLoad(int errorCode) {
			ended();
		}

		private void ended() {
			// Every ad and every failure calls this, and only the callback that finds the loader
			// idle hands the ads over. For example, with n = 3, two ads and one failure, the third
			// callback hands over 2 ads.
			if (loader.isLoading())
				return;
			// The list is replaced, not cleared, so a list an adapter already holds keeps its ads.
			nativeAds = ads;
			if (ads.isEmpty())
				listener.nativeFailed();
			else
				listener.nativeLoaded();
		}
	}
}
