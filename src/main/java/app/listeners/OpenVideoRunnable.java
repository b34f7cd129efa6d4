package app.listeners;

import android.content.Intent;

import animation.effect.birthdayvideomaker.moviemaker.Activity.VideoViewActivity;

/**
 * Runnable posted after FFmpeg rendering finishes successfully.
 * Launches VideoViewActivity pointing to the newly exported video file.
 */
public class OpenVideoRunnable implements Runnable {
   public final RenderVideoTask renderTask;

   public OpenVideoRunnable(RenderVideoTask renderTask) {
      this.renderTask = renderTask;
   }

   @Override
   public void run() {
      // Posted through runOnUiThread by RenderVideoTask, so the launch happens on the UI thread.
      Intent openViewActivity = new Intent(renderTask.activity, VideoViewActivity.class);
      openViewActivity.putExtra("filepath", renderTask.outputPath);
      renderTask.activity.startActivity(openViewActivity);

      // Dismissed after the viewer launch is requested, so the loading dialog covers the gap.
      renderTask.activity.loadingDialog.dismiss();
   }
}
