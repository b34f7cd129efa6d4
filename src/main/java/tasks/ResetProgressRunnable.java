package tasks;

import animation.effect.birthdayvideomaker.moviemaker.Activity.ProgressActivity;
import animation.effect.birthdayvideomaker.moviemaker.service.ImageCreatorService;

/**
 * Posted on the progress screen when the service starts on the audio: the encode progress starts
 * again from 0%.
 */
public class ResetProgressRunnable implements Runnable {
    public ResetProgressRunnable(ImageCreatorService service) {
    }

    @Override
    public void run() {
        ProgressActivity.progressText.setText("0%");
    }
}
