package app.evnevia;

import animation.effect.birthdayvideomaker.moviemaker.music.audio_activity_tab;

/**
 * Posted by AudioTrimThread through the activity's handler once a write fails. error is null for
 * the out-of-space case, so only the message describes it.
 */
public class ErrorNotifier implements Runnable {
    public final AudioTrimThread thread;
    /**
     * The error that occured.
     */
    public final Exception error;
    public final CharSequence message;

    /**
     * @param thread  The thread whose activity shows the error.
     * @param message The message to display to the user.
     * @param error   The error that occured.
     */
    public ErrorNotifier(AudioTrimThread thread, CharSequence message, Exception error)
    {
        this.thread = thread;
        this.message = message;
        this.error = error;
    }

    @Override
    public void run()
    {
        audio_activity_tab.callLogError(thread.activity, "WriteError", message, error);
    }
}
