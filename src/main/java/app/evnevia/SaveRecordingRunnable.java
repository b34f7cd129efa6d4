/*
 * Holds the arguments of a recording save and, when run, passes them with the owning
 * AudioTrimThread's activity to audio_activity_tab.callSaveRecording, so the save can be queued as
 * a Runnable.
 */
package app.evnevia;

import animation.effect.birthdayvideomaker.moviemaker.music.audio_activity_tab;

import java.io.File;

public class SaveRecordingRunnable implements Runnable {
    public final AudioTrimThread owner;
    public final CharSequence message;
    public final String path;
    public final File file;
    public final int duration;

    public SaveRecordingRunnable(AudioTrimThread owner, CharSequence message, String path, File file, int duration) {
        this.owner = owner;
        this.message = message;
        this.path = path;
        this.file = file;
        this.duration = duration;
    }

    @Override
    public void run() {
        audio_activity_tab.callSaveRecording(owner.activity, message, path, file, duration);
    }
}
