package app.evnevia;

import android.content.Intent;

import animation.effect.birthdayvideomaker.moviemaker.music.audio_activity_tab;

import app.util.AdManager;

import app.tasks.AbstractAction;

/**
 * Sets RESULT_OK with a "result" extra of true and finishes the activity.
 */
public class ResultCallback extends AbstractAction {

    public final audio_activity_tab activity;

    /**
     * Creates a new callback.
     *
     * @param activity The parent activity
     */
    public ResultCallback(audio_activity_tab activity) {
        this.activity = activity;
    }

    @Override
    public void execute() {
        AdManager.showInterstitialAd(activity, false);
        Intent intent = new Intent();
        intent.putExtra("result", true);
        activity.setResult(activity.RESULT_OK, intent);
        activity.finish();
    }
}
