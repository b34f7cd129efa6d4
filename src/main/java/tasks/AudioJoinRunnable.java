package tasks;

import android.util.Log;

import animation.effect.birthdayvideomaker.moviemaker.Activity.ProgressActivity;
import animation.effect.birthdayvideomaker.moviemaker.service.ImageCreatorService;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;

/**
 * Runs FFmpeg with the audio arguments (music cut to the video length, audio.mp3) and, when it
 * succeeds, goes on to the video. A failed run closes the progress screen.
 */
public class AudioJoinRunnable implements Runnable {
    public final ImageCreatorService service;
    public final StringBuilder params;

    public AudioJoinRunnable(ImageCreatorService service, StringBuilder params) {
        this.service = service;
        this.params = params;
    }

    @Override
    public void run() {
        Config.resetStatistics();
        FFmpeg.execute(params.toString());
        if (Config.getLastReturnCode() == Config.RETURN_CODE_SUCCESS) {
            ImageCreatorService.startVideoCreation(service);
        } else {
            Log.e("AudioJoinRunnable", "ffmpeg failed: " + Config.getLastReturnCode());
            ProgressActivity.activity.finish();
        }
    }
}
