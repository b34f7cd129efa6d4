package app.listeners;

import animation.effect.birthdayvideomaker.moviemaker.Activity.CreationActivity;

import com.google.android.gms.ads.VideoController;

/**
 * Video-end callback that does nothing. The adapter argument is not kept.
 */
public class CreationNoopTask extends VideoController.VideoLifecycleCallbacks {
    public CreationNoopTask(CreationActivity.VideoAdapter videoAdapter) {
    }

    @Override
    public void onVideoEnd() {
    }
}
