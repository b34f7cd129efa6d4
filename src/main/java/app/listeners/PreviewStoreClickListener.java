/*
 * Store button handler for the preview screen: with a network reported by AppUtils, it halts the
 * playback controller and asks PreviewActivity to open the store, then returns; without one, it
 * falls through to the toast.
 */
package app.listeners;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import animation.effect.birthdayvideomaker.moviemaker.Activity.PreviewActivity;

import app.util.AppUtils;

public class PreviewStoreClickListener implements View.OnClickListener {
    public final PreviewActivity activity;

    public PreviewStoreClickListener(PreviewActivity previewActivity) {
        activity = previewActivity;
    }

    @Override
    public void onClick(View v) {
        // Playback stops before the store is opened. When offline, a short toast is the only
        // effect.
        if (AppUtils.isNetworkAvailable((Context) activity)) {
            activity.playbackController.stopPlayback();
            PreviewActivity.triggerStore(activity);
            return;
        }
        // The toast gets the activity's app field as its Context, not the activity itself.
        Toast.makeText(activity.app, "Please check your internet connection..", Toast.LENGTH_SHORT).show();
    }
}
