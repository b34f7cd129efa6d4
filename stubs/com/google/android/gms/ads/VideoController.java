// Stand-in for com.google.android.gms.ads.VideoController (Google Mobile Ads SDK 19.x): the controller of a native
// ad's video. No ad ever fills here, so there is never video content to control.
package com.google.android.gms.ads;

public final class VideoController {
    private VideoLifecycleCallbacks callbacks;

    public boolean hasVideoContent() {
        return false;
    }

    /** Custom controls are on only when requested through VideoOptions, which this app never sets. */
    public boolean isCustomControlsEnabled() {
        return false;
    }

    /** Starts playback of the video content; without any (no ad fills here) there is nothing to start. */
    public void play() {
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
