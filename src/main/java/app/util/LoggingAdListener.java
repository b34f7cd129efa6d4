/*
 * An ad listener that writes one error-level log line per load, click, impression, open, leave or
 * close event. Each line is tagged with AdManager.logTag, so every event from any loader using
 * this listener shows up under a single tag. Load failures also log the numeric error code.
 */
package app.util;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

public final class LoggingAdListener extends AdListener {
    public LoggingAdListener() {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Log.e(AdManager.logTag, "onAdFailedToLoad ==****> " + errorCode);
    }

    @Override
    public void onAdLoaded() {
        Log.e(AdManager.logTag, "onAdLoaded");
    }

    @Override
    public void onAdClicked() {
        Log.e(AdManager.logTag, "onAdClicked");
    }

    @Override
    public void onAdImpression() {
        Log.e(AdManager.logTag, "onAdImpression");
    }

    @Override
    public void onAdOpened() {
        Log.e(AdManager.logTag, "onAdOpened");
    }

    @Override
    public void onAdLeftApplication() {
        Log.e(AdManager.logTag, "onAdLeftApplication");
    }

    @Override
    public void onAdClosed() {
        Log.e(AdManager.logTag, "onAdClosed");
    }
}
