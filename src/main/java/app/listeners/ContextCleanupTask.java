package app.listeners;

import com.bumptech.glide.Glide;

import android.content.Context;

import animation.effect.birthdayvideomaker.moviemaker.Activity.PreviewActivity;

public class ContextCleanupTask implements Runnable {
    public final PreviewActivity activity;

    public ContextCleanupTask(PreviewActivity previewActivity) {
        activity = previewActivity;
    }

    /**
     * The activity is passed as a Context, and the call is wrapped to run as a Runnable.
     */
    @Override
    public void run() {
        Glide.get((Context) activity).clearDiskCache();
    }
}
