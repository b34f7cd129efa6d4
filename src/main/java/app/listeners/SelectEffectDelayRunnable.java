package app.listeners;

import animation.effect.birthdayvideomaker.moviemaker.Activity.SelectEffectActivity;

/**
 * Sets the activity's ready flag to true when run.
 */
public class SelectEffectDelayRunnable implements Runnable {
    public final SelectEffectActivity activity;

    public SelectEffectDelayRunnable(SelectEffectActivity selectEffectActivity) {
        this.activity = selectEffectActivity;
    }

    @Override
    public void run() {
        // Nothing here sets it back to false.
        SelectEffectActivity.setFlag(this.activity, true);
    }
}
