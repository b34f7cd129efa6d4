/*
 * Handles the play/pause button by asking the activity's shared playbackTask whether it is paused,
 * then resuming or pausing it; the listener keeps no toggle state of its own.
 */
package app.listeners;

import android.view.View;

import animation.effect.birthdayvideomaker.moviemaker.Activity.VideoPreviewActivity;

/**
 * Toggles playback from playbackTask's paused flag on each click.
 */
public class VideoPreviewPlayPauseClickListener implements View.OnClickListener {
   public final VideoPreviewActivity activity;

   public VideoPreviewPlayPauseClickListener(VideoPreviewActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      // The flag is read anew on each click, so the task's current state, not this listener,
      // decides which call runs.
      if (this.activity.playbackTask.paused) {
         this.activity.playbackTask.resumePlayback();
      } else {
         this.activity.playbackTask.pausePlayback();
      }
   }
}
