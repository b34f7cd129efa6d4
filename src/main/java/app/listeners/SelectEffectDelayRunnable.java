package app.listeners;

import animation.effect.birthdayvideomaker.moviemaker.Activity.SelectEffectActivity;

/**
 * Wraps passThroughFlag(activity, true) so it can run later as a Runnable.
 */
public class SelectEffectDelayRunnable implements Runnable {
    public final SelectEffectActivity activity;

    public SelectEffectDelayRunnable(SelectEffectActivity selectEffectActivity) {
        this.activity = selectEffectActivity;
    }

    @Override
    public void run() {
        SelectEffectActivity.passThroughFlag(this.activity, true);
    }
}
