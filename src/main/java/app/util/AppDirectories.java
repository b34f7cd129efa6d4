package app.util;

import android.content.Context;
import android.os.Environment;

import animation.effect.birthdayvideomaker.moviemaker.R;

import java.io.File;

/**
 * The app's folders on external storage, set by init when the app starts. Names that mean one
 * folder point at the same one: appDir, appDirectory, baseDirectory, cacheDirectory, root and
 * rootDir are all {@code <external storage>/<app_name>}.
 */
public final class AppDirectories {
    /** External storage root, where older versions kept BirthdayVideoAnimationMaker/. */
    public static File rootDirectory;
    public static File appDir;
    public static File appDirectory;
    public static File baseDirectory;
    public static File cacheDirectory;
    public static File root;
    public static File rootDir;
    /** Rendered frames, one folder per theme; emptied when the preview restarts. */
    public static File cacheDir;
    /** List files and the temp.mp3 copy of the bundled track. */
    public static File tempDir;
    public static File musicDir;
    /** Finished videos (listed by My creations). */
    public static File videoDir;
    /** Trimmed music. */
    public static File outputDir;

    public static void init(Context context) {
        rootDirectory = Environment.getExternalStorageDirectory();
        appDir = new File(rootDirectory, context.getString(R.string.app_name));
        appDirectory = baseDirectory = cacheDirectory = root = rootDir = appDir;
        cacheDir = new File(appDir, ".cache");
        tempDir = musicDir = new File(appDir, ".temp");
        videoDir = new File(appDir, "Videos");
        outputDir = new File(appDir, "Music");
    }

    public static File getThemeDirectory(String theme) {
        return new File(cacheDir, theme);
    }

    /** Frames of the transition from image index to index + 1. */
    public static File getImageDirectory(String theme, int index) {
        File dir = new File(getThemeDirectory(theme), String.valueOf(index));
        dir.mkdirs();
        return dir;
    }

    public static boolean deleteFile(File file) {
        return file.delete();
    }

    /** Deletes a file or a whole folder on its own thread. */
    public static class FileDeleteThread extends Thread {
        private final File file;

        public FileDeleteThread(File file) {
            this.file = file;
        }

        @Override
        public void run() {
            AppUtils.deleteRecursive(file);
        }
    }
}
