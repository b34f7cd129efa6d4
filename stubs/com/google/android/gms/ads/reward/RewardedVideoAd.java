// Stand-in for com.google.android.gms.ads.reward.RewardedVideoAd (Google Mobile Ads SDK 19.x); the instance comes
// from MobileAds.getRewardedVideoAdInstance and never fills unless a test asks (see MobileAds).
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

public interface RewardedVideoAd {
    boolean isLoaded();

    void loadAd(String adUnitId, AdRequest adRequest);

    void show();

    void setRewardedVideoAdListener(RewardedVideoAdListener listener);
}
