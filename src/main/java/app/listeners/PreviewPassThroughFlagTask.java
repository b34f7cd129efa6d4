/*
 * Wraps PreviewActivity.passThroughFlag(activity, true) as a Runnable, so the call can be handed
 * to any API that takes one.
 */
package app.listeners;

import animation.effect.birthdayvideomaker.moviemaker.Activity.PreviewActivity;

public class PreviewPassThroughFlagTask implements Runnable {
    public final PreviewActivity activity;

    public PreviewPassThroughFlagTask(PreviewActivity previewActivity) {
        activity = previewActivity;
    }

    @Override
    public void run() {
        PreviewActivity.passThroughFlag(activity, true);
    }
}
