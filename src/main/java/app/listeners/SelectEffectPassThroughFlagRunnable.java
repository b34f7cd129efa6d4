/*
 * Runnable that calls SelectEffectActivity.passThroughFlag with true for the given activity. The
 * thread it runs on depends on where it is posted.
 */
package app.listeners;

import animation.effect.birthdayvideomaker.moviemaker.Activity.SelectEffectActivity;

public class SelectEffectPassThroughFlagRunnable implements Runnable {
    public final SelectEffectActivity activity;

    public SelectEffectPassThroughFlagRunnable(SelectEffectActivity selectEffectActivity) {
        this.activity = selectEffectActivity;
    }

    @Override
    public void run() {
        SelectEffectActivity.passThroughFlag(this.activity, true);
    }
}
