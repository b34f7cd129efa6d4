package app.listeners;

import animation.effect.birthdayvideomaker.moviemaker.Activity.PreviewActivity;

import app.util.StorageDirs;

/**
 * run only passes the string through getDirectory to createDirectory, on this thread.
 */
public class DownloadThread extends Thread {
    public final String url;

    @Override
    public void run() {
        String str = url;
        StorageDirs.createDirectory(StorageDirs.getDirectory(str));
    }

    public DownloadThread(PreviewActivity previewActivity, String str) {
        this.url = str;
    }
}
