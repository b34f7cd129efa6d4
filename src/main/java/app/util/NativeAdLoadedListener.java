/*
 * On each native ad load, stores the ad in AdManager.nativeAd before calling inflateNativeAd,
 * which reads that field. Swapping those two steps would populate the view from a stale or null
 * ad.
 */
package app.util;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public final class NativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final Activity activity;
    public final LinearLayout linearLayout;

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAdData) {
        AdManager.nativeAd = nativeAdData;
        AdManager.inflateNativeAd(activity, linearLayout);
    }

    public NativeAdLoadedListener(Activity activity, LinearLayout linearLayout) {
        this.activity = activity;
        this.linearLayout = linearLayout;
    }
}
