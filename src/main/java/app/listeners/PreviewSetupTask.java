/*
 * A Runnable that starts preview playback and then shows the activity's current bitmap.
 */
package app.listeners;

import animation.effect.birthdayvideomaker.moviemaker.Activity.PreviewActivity;

public class PreviewSetupTask implements Runnable {
    public final PreviewActivity activity;

    public PreviewSetupTask(PreviewActivity previewActivity) {
        activity = previewActivity;
    }

    @Override
    public void run() {
        activity.startPlayback();
        // currentBitmap is read when run executes, not when the task is created.
        PreviewActivity.showBitmap(activity, activity.currentBitmap);
    }
}
