package app.evnevia;

import animation.effect.birthdayvideomaker.moviemaker.music.audio_activity_tab;

import sound.SoundFile;

/**
 * This callback always indicates the process should continue.
 */
public class AcceptAllCallback implements SoundFile.ProgressListener {

    /**
     * Create a new listener
     *
     * @param activity the parent activity
     */
    public AcceptAllCallback(audio_activity_tab activity) {
    }

    @Override
    public boolean reportProgress(double fraction) {
        return true;
    }

}
