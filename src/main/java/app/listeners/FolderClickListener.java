package app.listeners;

import android.view.View;

import animation.effect.birthdayvideomaker.moviemaker.Activity.GalleryActivity;

import java.io.File;

/**
 * Opens one folder: hides the folder list and shows the image grid with that folder's images.
 */
public class FolderClickListener implements View.OnClickListener {
    public final GalleryActivity.FolderAdapter host;
    public final int index;
    public final File file;

    public FolderClickListener(GalleryActivity.FolderAdapter adapter, int index, File file) {
        this.host = adapter;
        this.index = index;
        this.file = file;
    }

    @Override
    public void onClick(View v) {
        try {
            // A new adapter is built for each click and kept on the activity, where other
            // listeners read its albumIndex. Any failure here is only logged.
            host.activity.imageAdapter = host.activity.new ImageListAdapter(index);
            host.activity.albumGrid.setVisibility(View.GONE);
            GalleryActivity.titleText.setText(file.getName());
            host.activity.imageGrid.setAdapter(host.activity.imageAdapter);
            host.activity.imageGrid.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
