/*
 * Action that calls the interstitial ad and then opens the theme store for a result. The reply
 * arrives under request code 100.
 */
package app.listeners;

import android.content.Intent;

import animation.effect.birthdayvideomaker.moviemaker.Activity.SelectEffectActivity;
import animation.effect.birthdayvideomaker.moviemaker.Activity.StoreActivity;

import app.tasks.AbstractAction;
import app.util.AdManager;

public class SelectEffectOpenStoreTask extends AbstractAction {
    public final SelectEffectActivity activity;

    public SelectEffectOpenStoreTask(SelectEffectActivity selectEffectActivity) {
        this.activity = selectEffectActivity;
    }

    @Override
    public void execute() {
        // The ad call's return value is not used, so StoreActivity is started in every case.
        AdManager.showInterstitialAd(this.activity, false);
        this.activity.startActivityForResult(new Intent(this.activity, StoreActivity.class), 100);
    }
}
