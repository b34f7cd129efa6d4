/*
 * An action that shows an interstitial ad and then opens StoreActivity for a result, using request
 * code 100, back to the preview activity.
 */
package app.listeners;

import android.content.Intent;

import animation.effect.birthdayvideomaker.moviemaker.Activity.PreviewActivity;
import animation.effect.birthdayvideomaker.moviemaker.Activity.StoreActivity;

import app.util.AdManager;

import app.tasks.AbstractAction;

public class PreviewOpenStoreTask extends AbstractAction {
    public final PreviewActivity activity;

    @Override
    public void execute() {
        // The ad call's return value is ignored, so the store opens whether or not an ad was
        // shown.
        AdManager.showInterstitialAd(activity, false);
        activity.startActivityForResult(new Intent(activity, StoreActivity.class), 100);
    }

    public PreviewOpenStoreTask(PreviewActivity previewActivity) {
        this.activity = previewActivity;
    }
}
