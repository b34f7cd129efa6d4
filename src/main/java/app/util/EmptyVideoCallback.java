/*
 * A video lifecycle callback whose only override, onVideoEnd, does nothing.
 */
package app.util;

import com.google.android.gms.ads.VideoController;

public final class EmptyVideoCallback extends VideoController.VideoLifecycleCallbacks {
    public EmptyVideoCallback() {
    }

    @Override
    public void onVideoEnd() {
    }
}
