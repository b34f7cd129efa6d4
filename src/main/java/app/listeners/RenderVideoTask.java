/*
 * Runs an FFmpeg command synchronously on the calling thread, showing progress in the loading
 * text; on success it empties .lastvideos and opens the viewer through OpenVideoRunnable,
 * otherwise it only dismisses the loading dialog.
 */
package app.listeners;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;

import app.util.AppDirectories;

import animation.effect.birthdayvideomaker.moviemaker.Activity.VideoPreviewActivity;

import java.io.File;

/**
 * Runnable that executes FFmpeg to render the preview video.
 * Reports progress via FFmpeg statistics callback, clears the
 * ".lastvideos" folder and opens VideoViewActivity on success.
 */
public class RenderVideoTask implements Runnable {
   public final VideoPreviewActivity activity;
   public final long duration;
   public final StringBuilder commandLog;
   public final String outputPath;

   public RenderVideoTask(VideoPreviewActivity activity, long duration, StringBuilder commandLog, String outputPath) {
      this.activity = activity;
      this.duration = duration;
      this.commandLog = commandLog;
      this.outputPath = outputPath;
   }

   @Override
   public void run() {
      Config.resetStatistics();
      final long previewDuration = duration;
      Config.enableStatisticsCallback(statistics -> {
         // Progress is processed time over duration in the same units, for example time 4500 with
         // duration 9000 gives 50; a zero duration throws ArithmeticException.
         final int progress = (int) (statistics.getTime() * 100 / previewDuration);
         // Values of 100 or more are skipped, so the label stops below 100%.
         if (progress < 100) {
            activity.runOnUiThread(new Runnable() {
               @Override
               public void run() {
                  activity.loadingText.setText("Rendering Video (" + progress + "%)...");
               }
            });
         }
      });

      // FFmpeg.execute blocks until the command ends, so this runnable must not run on the UI
      // thread.
      FFmpeg.execute(commandLog.toString());

      if (Config.getLastReturnCode() == Config.RETURN_CODE_SUCCESS) {
         File file = new File(AppDirectories.appDir, ".lastvideos");
         if (file.exists()) {
            for (File deleteLastVideos : file.listFiles()) {
               deleteLastVideos.delete();
            }
         }

         activity.runOnUiThread(new OpenVideoRunnable(this));
      } else {
         activity.loadingDialog.dismiss();
      }
   }
}
