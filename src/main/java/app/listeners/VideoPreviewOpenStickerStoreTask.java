package app.listeners;

import android.content.Intent;

import animation.effect.birthdayvideomaker.moviemaker.Activity.StickerStoreActivity;
import animation.effect.birthdayvideomaker.moviemaker.Activity.VideoPreviewActivity;

import app.util.AdManager;

import app.tasks.AbstractAction;

/**
 * Action that opens the StickerStoreActivity for a result.
 */
public class VideoPreviewOpenStickerStoreTask extends AbstractAction {
   public final VideoPreviewActivity activity;

   public VideoPreviewOpenStickerStoreTask(VideoPreviewActivity activity) {
      this.activity = activity;
   }

   @Override
   public void execute() {
      AdManager.showInterstitialAd(this.activity, false);
      // Request code 444 must match the code VideoPreviewActivity checks in onActivityResult;
      // VideoPreviewOpenStoreTask uses 100.
      this.activity.startActivityForResult(new Intent(this.activity, StickerStoreActivity.class), 444);
   }
}
