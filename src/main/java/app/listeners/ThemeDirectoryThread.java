/*
 * A thread that creates the storage directory for a theme name off the calling thread. The
 * activity argument is not kept.
 */
package app.listeners;

import animation.effect.birthdayvideomaker.moviemaker.Activity.PreviewActivity;

import app.util.StorageDirs;

public class ThemeDirectoryThread extends Thread {
    public final String themeName;

    @Override
    public void run() {
        StorageDirs.createDirectory(StorageDirs.getDirectory(themeName));
    }

    public ThemeDirectoryThread(PreviewActivity previewActivity, String themeName) {
        this.themeName = themeName;
    }
}
