// Stand-in for com.google.android.gms.ads.InterstitialAd (Google Mobile Ads SDK 19.x): never fills; loadAd tells the
// listener onAdFailedToLoad(ERROR_CODE_NO_FILL) on the main looper. Test hook: fillNextLoadForTest() makes the next
// loadAd succeed (onAdLoaded, isLoaded() true until show(), which reports onAdOpened then onAdClosed).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
    private static boolean fillNextLoad;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /** Test-only: the next loadAd of any InterstitialAd delivers an ad. */
    public static void fillNextLoadForTest() {
        fillNextLoad = true;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdRequest adRequest) {
        if (adUnitId == null) {
            throw new IllegalStateException("The ad unit ID must be set on InterstitialAd before loadAd is called.");
        }
        boolean fill = fillNextLoad;
        fillNextLoad = false;
        mainHandler.post(() -> {
            loaded = fill;
            if (adListener == null) {
                return;
            }
            if (fill) {
                adListener.onAdLoaded();
            } else {
                adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        mainHandler.post(() -> {
            if (adListener != null) {
                adListener.onAdOpened();
                adListener.onAdClosed();
            }
        });
    }
}
