/*
 * A Runnable that clears Glide's disk cache, using the preview activity as context.
 */
package app.listeners;

import com.bumptech.glide.Glide;

import android.content.Context;

import animation.effect.birthdayvideomaker.moviemaker.Activity.PreviewActivity;

public class PreviewClearCacheTask implements Runnable {
    public final PreviewActivity activity;

    public PreviewClearCacheTask(PreviewActivity previewActivity) {
        activity = previewActivity;
    }

    @Override
    public void run() {
        // Glide requires clearDiskCache to be called on a background thread.
        Glide.get((Context) activity).clearDiskCache();
    }
}
