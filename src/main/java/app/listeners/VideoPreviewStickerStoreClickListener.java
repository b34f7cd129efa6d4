package app.listeners;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import animation.effect.birthdayvideomaker.moviemaker.Activity.VideoPreviewActivity;

/**
 * Click listener that checks network connectivity; if connected it
 * pauses playback and opens the sticker store, otherwise it shows a toast.
 */
public class VideoPreviewStickerStoreClickListener implements View.OnClickListener {
   public final VideoPreviewActivity activity;

   public VideoPreviewStickerStoreClickListener(VideoPreviewActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      // When offline, playback keeps running and only the toast is shown.
      if (activity.isNetworkAvailable((Context) activity)) {
         // Pause before launching the store so playback does not continue behind it.
         activity.playbackTask.pausePlayback();
         activity.openStickerStore();
      } else {
         Toast.makeText(activity, "Please check your internet connection..", Toast.LENGTH_SHORT).show();
      }
   }
}
