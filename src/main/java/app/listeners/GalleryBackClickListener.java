/*
 * Back button for the gallery. From the album grid it closes the activity; from an image grid it
 * goes back to the album grid and resets the title.
 */
package app.listeners;

import android.view.View;

import animation.effect.birthdayvideomaker.moviemaker.Activity.GalleryActivity;

public class GalleryBackClickListener implements View.OnClickListener {
    public final GalleryActivity activity;

    public GalleryBackClickListener(GalleryActivity galleryActivity) {
        this.activity = galleryActivity;
    }

    @Override
    public void onClick(View view) {
        // The album grid's visibility marks which level is showing, and that decides whether to
        // finish or step back.
        if (this.activity.albumGrid.getVisibility() == View.VISIBLE) {
            this.activity.finish();
            return;
        }
        GalleryActivity.titleText.setText("Gallery");
        this.activity.imageGrid.setVisibility(View.GONE);
        this.activity.albumGrid.setVisibility(View.VISIBLE);
    }
}
