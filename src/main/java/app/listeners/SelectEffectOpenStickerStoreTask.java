/*
 * Action that calls the interstitial ad and then opens the sticker store for a result. The store's
 * reply comes back to the activity's onActivityResult under request code 444.
 */
package app.listeners;

import android.content.Intent;

import animation.effect.birthdayvideomaker.moviemaker.Activity.SelectEffectActivity;
import animation.effect.birthdayvideomaker.moviemaker.Activity.StickerStoreActivity;

import app.tasks.AbstractAction;
import app.util.AdManager;

public class SelectEffectOpenStickerStoreTask extends AbstractAction {
    public final SelectEffectActivity activity;

    public SelectEffectOpenStickerStoreTask(SelectEffectActivity selectEffectActivity) {
        this.activity = selectEffectActivity;
    }

    @Override
    public void execute() {
        // Whether or not an ad shows, the store starts right after the ad call, because that
        // call's result is not checked.
        AdManager.showInterstitialAd(this.activity, false);
        this.activity.startActivityForResult(new Intent(this.activity, StickerStoreActivity.class), 444);
    }
}
