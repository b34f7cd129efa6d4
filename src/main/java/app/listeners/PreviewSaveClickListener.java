/*
 * Save button handler for the preview screen: it plays the pop animation on the save layout, asks
 * PreviewActivity to start the export, then changes which controls are visible.
 */
package app.listeners;

import android.view.View;

import animation.effect.birthdayvideomaker.moviemaker.Activity.PreviewActivity;

import app.util.AdManager;

public class PreviewSaveClickListener implements View.OnClickListener {
    public final PreviewActivity activity;

    public PreviewSaveClickListener (PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick (View view) {
        AdManager.animatePop (activity.saveLayout);
        // Starts the export, then swaps the export bar for the progress spinner.
        PreviewActivity.startExport (activity);
        // Once hidden, the save layout cannot be tapped again while the spinner shows.
        activity.saveLayout.setVisibility (View.GONE);
        activity.progressBar.setVisibility (View.VISIBLE);
    }
}
