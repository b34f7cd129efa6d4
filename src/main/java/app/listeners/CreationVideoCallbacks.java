package app.listeners;

import animation.effect.birthdayvideomaker.moviemaker.Activity.CreationActivity;

import com.google.android.gms.ads.VideoController;

/**
 * Video-end callback that does nothing. The adapter argument is not kept.
 */
public class CreationVideoCallbacks extends VideoController.VideoLifecycleCallbacks {
    public CreationVideoCallbacks(CreationActivity.VideoAdapter videoAdapter) {
    }

    @Override
    public void onVideoEnd() {
    }
}
