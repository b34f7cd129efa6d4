package app.util;

import android.util.Log;

import tb.AdListener;

/**
 * Logs every callback at error level under AdManager.logTag and changes no state. The native
 * loader in showNativeAd uses it.
 */
public final class LoggingAdListener extends AdListener {
    public LoggingAdListener() {
    }

    @Override
    public void a(int i) {
        Log.e(AdManager.logTag, "onAdFailedToLoad ==****> " + i);
    }

    @Override
    public void d() {
        Log.e(AdManager.logTag, "onAdLoaded");
    }

    @Override
    public void r() {
        Log.e(AdManager.logTag, "onAdClicked");
    }

    @Override
    public void b() {
        Log.e(AdManager.logTag, "onAdImpression");
    }

    @Override
    public void e() {
        Log.e(AdManager.logTag, "onAdOpened");
    }

    @Override
    public void c() {
        Log.e(AdManager.logTag, "onAdLeftApplication");
    }

    @Override
    public void a() {
        Log.e(AdManager.logTag, "onAdClosed");
    }
}
