package app.util;

import tb.VideoController;

/**
 * Attached by populateNativeAdView; its only override does nothing.
 */
public final class EmptyVideoCallback extends VideoController.VideoLifecycleCallbacks {
    public EmptyVideoCallback() {
    }

    @Override
    public void a() {
    }
}
