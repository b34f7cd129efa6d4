package app.listeners;

import android.content.Intent;

import animation.effect.birthdayvideomaker.moviemaker.Activity.StickerStoreActivity;
import animation.effect.birthdayvideomaker.moviemaker.Activity.VideoPreviewActivity;

import app.util.AdManager;

import app.tasks.AbstractAction;

/**
 * Action that opens the StickerStoreActivity for a result.
 */
public class OpenStickerStoreTask extends AbstractAction {
   public final VideoPreviewActivity activity;

   public OpenStickerStoreTask(VideoPreviewActivity activity) {
      this.activity = activity;
   }

   @Override
   public void execute() {
      AdManager.showInterstitialAd(this.activity, false);
      // Request code 444 must match the code VideoPreviewActivity checks in onActivityResult;
      // OpenStoreTask uses 100.
      this.activity.startActivityForResult(new Intent(this.activity, StickerStoreActivity.class), 444);
   }
}
