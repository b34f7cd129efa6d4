package app.listeners;

import Pa.b_2;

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
        b_2.a((Context) activity).a();
    }
}
