// Stand-in for the Google Mobile Ads SDK's com.google.android.gms.ads.reward.RewardItem: the reward
// a video gives. The project reads nothing from it. Written from this project's callers.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
