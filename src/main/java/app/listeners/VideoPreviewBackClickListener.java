package app.listeners;

import android.view.View;

import animation.effect.birthdayvideomaker.moviemaker.Activity.VideoPreviewActivity;

/**
 * Click listener for the back-arrow action button.
 * Pauses playback then delegates to onBackPressed().
 */
public class VideoPreviewBackClickListener implements View.OnClickListener {
   public final VideoPreviewActivity activity;

   public VideoPreviewBackClickListener(VideoPreviewActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      // Playback is paused before back handling runs, whatever onBackPressed then does.
      this.activity.playbackTask.pausePlayback();
      this.activity.onBackPressed();
   }
}
