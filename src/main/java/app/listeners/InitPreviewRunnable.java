package app.listeners;

import animation.effect.birthdayvideomaker.moviemaker.Activity.VideoPreviewActivity;

import models.StickerItem;

/**
 * Initial bootstrap runnable posted to the UI thread.
 * Dismisses the progress dialog, then initializes themes, stickers, and frame previews.
 */
public class InitPreviewRunnable implements Runnable {
   public final VideoPreviewActivity activity;

   public InitPreviewRunnable(VideoPreviewActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      // The progress dialog is replaced by the loading dialog before the heavier setup starts.
      this.activity.progressDialog.dismiss();
      this.activity.showLoadingDialog();
      this.activity.extractThemeAssets();
      this.activity.bindViews();
      // Each ensure step runs before its matching reload, so the reload reads assets already
      // prepared.
      this.activity.loadThemePreviews();
      this.activity.loadThemes();
      this.activity.extractBirthdayAssets();
      this.activity.loadStickerCategories();
      this.activity.selectStickerCategory("Birthday");
      // The listing order varies, so the Birthday category is found by its folder name.
      for (StickerItem item : this.activity.stickerItems) item.selected = item.path.endsWith("/Birthday/thumb.png");
      this.activity.initStickerList();
      // Frames load last, once the theme and the sticker list are set.
      this.activity.loadFrames(this.activity.selectedTheme);
   }
}
