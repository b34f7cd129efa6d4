package app.listeners;

import animation.effect.birthdayvideomaker.moviemaker.Activity.VideoPreviewActivity;

/**
 * Wraps identityBoolean(activity, true), which only returns its argument, so it can run later as a
 * Runnable.
 */
public class VideoPreviewPassThroughFlagRunnable implements Runnable {
   public final VideoPreviewActivity activity;

   public VideoPreviewPassThroughFlagRunnable(VideoPreviewActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      // Always passes true; this runnable never clears the flag.
      VideoPreviewActivity.identityBoolean(activity, true);
   }
}
