package app.listeners;

import animation.effect.birthdayvideomaker.moviemaker.Activity.PreviewActivity;

/**
 * Wraps passThroughFlag(activity, true) so it can run later as a Runnable.
 */
public class PreviewPermissionTask implements Runnable {
    public final PreviewActivity activity;

    public PreviewPermissionTask(PreviewActivity previewActivity) {
        activity = previewActivity;
    }

    @Override
    public void run() {
        PreviewActivity.passThroughFlag(activity, true);
    }
}
