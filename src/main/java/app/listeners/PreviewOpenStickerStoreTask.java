/*
 * Task that shows an interstitial with the false flag, then opens StickerStoreActivity for a
 * result. The result returns to PreviewActivity's onActivityResult with request code 444.
 */
package app.listeners;

import android.content.Intent;

import animation.effect.birthdayvideomaker.moviemaker.Activity.PreviewActivity;
import animation.effect.birthdayvideomaker.moviemaker.Activity.StickerStoreActivity;

import app.util.AdManager;

import app.tasks.AbstractAction;

public class PreviewOpenStickerStoreTask extends AbstractAction {
	public final PreviewActivity activity;

    public PreviewOpenStickerStoreTask(PreviewActivity activity) {
        this.activity = activity;
    }

	@Override
	public void execute() {
		AdManager.showInterstitialAd (activity, false);
		activity.startActivityForResult (new Intent (activity, StickerStoreActivity.class), 444);
	}
}
