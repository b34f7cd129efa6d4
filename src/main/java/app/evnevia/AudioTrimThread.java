/*
 * Runs the trim save off the calling thread. It writes the selected frame range to a new file,
 * opens that written file again with SoundFile.create and calls AdManager.cancelDialog on the
 * activity's loading dialog. Only after that does it post the outcome to the activity's handler.
 * Any exception from writing or from re-reading takes the error path.
 */
package app.evnevia;

import animation.effect.birthdayvideomaker.moviemaker.R;
import animation.effect.birthdayvideomaker.moviemaker.music.audio_activity_tab;

import java.io.File;

import sound.SoundFile;
import app.util.AdManager;

/**
 * Writes frames startFrame to endFrame of the activity's loaded sound file to the file at path. It
 * then posts either a SaveRecordingRunnable or an ErrorNotifier back through the activity's handler.
 */
public class AudioTrimThread extends Thread {

    public AudioTrimThread(audio_activity_tab activity, String outputPath, int start, int end, int trimDuration) {
        this.activity = activity;
        path = outputPath;
        startFrame = start;
        endFrame = end;
        duration = trimDuration;
    }

    public final audio_activity_tab activity;
    public final String path;
    public final int startFrame;
    public final int endFrame;
    /** Length of the trimmed range in milliseconds. */
    public final int duration;

    /**
     * Progress listener for the re-read; it returns true for every report and ignores the
     * fraction.
     */
    class ProgressCallback implements SoundFile.ProgressListener {
        public ProgressCallback() {}

        @Override
        public boolean reportProgress(double fractionComplete) {
            return true;
        }
    }

    @Override
    public void run()
    {
        final File outFile = new File(path);

        try {
            // the last argument is the length of the selected range
            audio_activity_tab.getSoundFile(activity).writeFile(outFile, startFrame, endFrame - startFrame);
            // Because this re-read sits inside the try, a written file that SoundFile.create
            // throws on reaches the error path instead of the success post.
            SoundFile.create(path, new ProgressCallback());

            if (activity.loadingDialog!=null)
            {
                AdManager.cancelDialog(activity.loadingDialog);
            }
            audio_activity_tab.getHandler(activity).post(new SaveRecordingRunnable(this,"charSequence",path,outFile,duration));

        } catch (final Exception e) {
            if (activity.loadingDialog!=null)
            {
                AdManager.cancelDialog(activity.loadingDialog);
            }
            final CharSequence readWriteErrorMsg;
            Exception finalException;
            // Compares the exception message exactly. A full disk shows no_space_error and passes
            // no exception along, while every other failure shows read_error with the exception
            // attached.
            if("No space left on device".equals(e.getMessage())){
                readWriteErrorMsg = activity.getResources().getText(R.string.no_space_error);
                finalException = null;
            }else{
                readWriteErrorMsg = activity.getResources().getText(R.string.read_error);
                finalException = e;
            }
            audio_activity_tab.getHandler(activity).post(
                    new ErrorNotifier(this, readWriteErrorMsg, finalException)
            );
        }

    }
}
