// Stand-in for com.google.android.gms.ads.MobileAds (Google Mobile Ads SDK 19.x): hands out the rewarded video ad,
// which never fills (onRewardedVideoAdFailedToLoad(ERROR_CODE_NO_FILL) on the main looper). Test hook:
// fillNextRewardedVideoLoadForTest() makes the next loadAd succeed; show() then plays the whole reward sequence.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * Hands out one lazily made rewarded ad whose outcomes come from a static flag.
 */
public final class MobileAds {
    private static boolean fillNextRewardedLoad;
    private static RewardedVideo rewardedVideoAd;

    private MobileAds() {
    }

    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (rewardedVideoAd == null) {
            rewardedVideoAd = new RewardedVideo();
        }
        return rewardedVideoAd;
    }

    /** Test-only: the next RewardedVideoAd.loadAd delivers an ad. */
    public static void fillNextRewardedVideoLoadForTest() {
        fillNextRewardedLoad = true;
    }

    private static final class RewardedVideo implements RewardedVideoAd {
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private RewardedVideoAdListener listener;
        private boolean loaded;

        @Override
        public boolean isLoaded() {
            return loaded;
        }

        @Override
        public void loadAd(String adUnitId, AdRequest adRequest) {
            boolean fill = fillNextRewardedLoad;
            fillNextRewardedLoad = false;
            mainHandler.post(() -> {
                loaded = fill;
                if (listener == null) {
                    return;
                }
                if (fill) {
                    listener.onRewardedVideoAdLoaded();
                } else {
                    listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            });
        }

        @Override
        public void show() {
            if (!loaded) {
                return;
            }
            loaded = false;
            mainHandler.post(() -> {
                if (listener == null) {
                    return;
                }
                listener.onRewardedVideoAdOpened();
                listener.onRewardedVideoStarted();
                listener.onRewardedVideoCompleted();
                listener.onRewarded(new RewardItem() {
                });
                listener.onRewardedVideoAdClosed();
            });
        }

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
        }
    }
}
