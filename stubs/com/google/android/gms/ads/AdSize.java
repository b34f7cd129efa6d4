// Stand-in for com.google.android.gms.ads.AdSize (Google Mobile Ads SDK 19.x).
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
