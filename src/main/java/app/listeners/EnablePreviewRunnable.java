package app.listeners;

import animation.effect.birthdayvideomaker.moviemaker.Activity.VideoPreviewActivity;

/**
 * Runnable that sets the activity's flag to true.
 */
public class EnablePreviewRunnable implements Runnable {
   public final VideoPreviewActivity activity;

   public EnablePreviewRunnable(VideoPreviewActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      // Always passes true; this runnable never clears the flag.
      VideoPreviewActivity.identityBoolean(activity, true);
   }
}
