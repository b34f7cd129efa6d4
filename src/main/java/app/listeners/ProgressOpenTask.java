/*
 * An action that leaves the preview screen. It shows an interstitial, starts ProgressActivity and
 * finishes the preview activity so that back does not return to it.
 */
package app.listeners;

import android.content.Intent;

import animation.effect.birthdayvideomaker.moviemaker.Activity.PreviewActivity;
import animation.effect.birthdayvideomaker.moviemaker.Activity.ProgressActivity;

import app.util.AdManager;

import app.tasks.AbstractAction;

public class ProgressOpenTask extends AbstractAction {
    public final PreviewActivity activity;

    @Override
    public void execute() {
        AdManager.showInterstitialAd(activity, false);
        // activity.app serves only as the intent's context. The activity itself calls
        // startActivity.
        activity.startActivity(new Intent(activity.app, ProgressActivity.class));
        activity.finish();
    }

    public ProgressOpenTask(PreviewActivity previewActivity) {
        this.activity = previewActivity;
    }
}
