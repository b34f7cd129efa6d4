package app.listeners;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;

import animation.effect.birthdayvideomaker.moviemaker.R;
import animation.effect.birthdayvideomaker.moviemaker.Activity.VideoPreviewActivity;
import animation.effect.birthdayvideomaker.moviemaker.TextStrickers.ClgSingleFingerView;

import app.adapters.ImagePickerAdapter;

import layers.LayerItem;
import layers.LayerTag;

import app.util.AppUtils;

import java.io.File;

/**
 * Callback invoked by the image-picker dialog when a photo is selected.
 * Pauses playback, decodes the bitmap, attaches it as a new sticker layer
 * then deselects all layers.
 */
public class ImagePickListener implements ImagePickerAdapter.ImagePickerCallback {
   /**
    * Holds the activity whose sticker container, inflater and playback task each pick updates.
    */
   public final VideoPreviewActivity activity;

   public ImagePickListener(VideoPreviewActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onImageSelected(View view, String picturePath) {
      VideoPreviewActivity.identityString(activity, picturePath);

      // BitmapFactory.decodeFile returns null when the file cannot be decoded; that null goes
      // straight into the BitmapDrawable below.
      Bitmap decoded = BitmapFactory.decodeFile(new File(picturePath).getAbsolutePath());

      activity.playbackTask.pausePlayback();

      // With a non-null root, inflate attaches the row and returns the root container, so the new
      // sticker is its last child.
      FrameLayout stickerRow = (FrameLayout) activity.inflater.inflate(R.layout.row_stickers, activity.stickerLayout);
      activity.stickerView = (ClgSingleFingerView) stickerRow.getChildAt(stickerRow.getChildCount() - 1);
      // The tag index is read before the add, so it equals the new item's list position (3
      // existing layers: tag 3, index 3).
      activity.stickerView.setTag(new LayerTag(AppUtils.layers.size(), ""));

      AppUtils.layers.add(new LayerItem(activity.stickerView, AppUtils.layers.size()));

      AppUtils.layers.size();
      BitmapDrawable decodedDrawable = new BitmapDrawable(activity.getResources(), decoded);
      activity.stickerView.setDrawable(decodedDrawable);
      activity.stickerView.select();

      // Every other layer gets deselect() after the new sticker, the last layer, is selected.
      for (int i = 0; i < AppUtils.layers.size() - 1; i++) {
         AppUtils.layers.get(i).view.deselect();
      }
   }
}
