/*
 * Calls AdManager.showInterstitialAd with false, then opens StoreActivity for a result.
 */
package app.listeners;

import android.content.Intent;

import animation.effect.birthdayvideomaker.moviemaker.Activity.StoreActivity;
import animation.effect.birthdayvideomaker.moviemaker.Activity.VideoPreviewActivity;

import app.util.AdManager;

import app.tasks.AbstractAction;

/**
 * Action that opens the StoreActivity for a result.
 */
public class VideoPreviewOpenStoreTask extends AbstractAction {
   public final VideoPreviewActivity activity;

   public VideoPreviewOpenStoreTask(VideoPreviewActivity activity) {
      this.activity = activity;
   }

   @Override
   public void execute() {
      AdManager.showInterstitialAd(this.activity, false);
      // Request code 100 tells this result apart from the sticker store, which
      // VideoPreviewOpenStickerStoreTask opens with 444.
      this.activity.startActivityForResult(new Intent(this.activity, StoreActivity.class), 100);
   }
}
