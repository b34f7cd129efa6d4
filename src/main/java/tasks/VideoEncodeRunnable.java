package tasks;

import android.content.Intent;
import android.util.Log;

import animation.effect.birthdayvideomaker.moviemaker.Activity.ProgressActivity;
import animation.effect.birthdayvideomaker.moviemaker.Activity.VideoViewActivity;
import animation.effect.birthdayvideomaker.moviemaker.MyApplication;
import animation.effect.birthdayvideomaker.moviemaker.service.ImageCreatorService;

import app.util.AppDirectories;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;

import java.io.File;

/**
 * Runs the final FFmpeg encode, shows its progress (encoded time over the music length) on the
 * progress screen and, on success, removes the temporary frames and bitmap and opens the video.
 */
public class VideoEncodeRunnable implements Runnable {
    public final ImageCreatorService service;
    public final StringBuilder params;
    public final File bitmapFile;

    public VideoEncodeRunnable(ImageCreatorService service, StringBuilder params, File bitmapFile) {
        this.service = service;
        this.params = params;
        this.bitmapFile = bitmapFile;
    }

    @Override
    public void run() {
        final android.app.Activity screen = ProgressActivity.activity;
        final float totalMs = ImageCreatorService.getMusicLength(service) * 1000;
        Config.resetStatistics();
        Config.enableStatisticsCallback(statistics -> {
            final int progress = (int) (statistics.getTime() * 100 / totalMs);
            if (progress < 100) {
                screen.runOnUiThread(() -> ProgressActivity.progressText.setText(progress + "%"));
            }
        });
        FFmpeg.execute(params.toString());
        if (Config.getLastReturnCode() != Config.RETURN_CODE_SUCCESS) {
            Log.e("VideoEncodeRunnable", "ffmpeg failed: " + Config.getLastReturnCode());
            screen.finish();
            return;
        }
        bitmapFile.delete();
        File[] frames = new File(AppDirectories.appDir, "new_temp").listFiles();
        for (File frame : frames) {
            frame.delete();
        }
        // The next preview renders its frames again instead of going straight to the export.
        MyApplication.isVideoRequested = false;
        Intent intent = new Intent(screen, VideoViewActivity.class);
        intent.putExtra("filepath", service.videoFile.getAbsolutePath());
        screen.startActivity(intent);
        screen.finish();
    }
}
