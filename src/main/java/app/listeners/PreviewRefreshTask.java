/*
 * A Runnable that calls resetPreview on the preview activity, so the reset can be posted wherever
 * a Runnable is accepted.
 */
package app.listeners;

import animation.effect.birthdayvideomaker.moviemaker.Activity.PreviewActivity;

public class PreviewRefreshTask implements Runnable {
    public final PreviewActivity activity;

    public PreviewRefreshTask(PreviewActivity previewActivity) {
        activity = previewActivity;
    }

    @Override
    public void run() {
        activity.resetPreview();
    }
}
