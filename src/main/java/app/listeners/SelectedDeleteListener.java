/*
 * Removes one entry from the gallery's selected images when its delete control is tapped. It
 * lowers selectionCount on the matching MediaItem in albums, and refreshes the image grid if that
 * grid shows the item's folder. It then removes the entry at the same position from both
 * selectedImages and MyApplication.imagePaths, and updates the count label. Any exception is only
 * printed.
 */
package app.listeners;

import android.view.View;

import animation.effect.birthdayvideomaker.moviemaker.Activity.GalleryActivity;
import animation.effect.birthdayvideomaker.moviemaker.MyApplication;

import model.MediaItem;

public class SelectedDeleteListener implements View.OnClickListener {
    public final GalleryActivity.SelectedImagesAdapter host;
    public final int position;

    public SelectedDeleteListener(GalleryActivity.SelectedImagesAdapter adapter, int position) {
        this.host = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        try {
            // Each selectedImages entry points back into albums through folderIndex and
            // imageIndex.
            MediaItem item = GalleryActivity.albums.get(GalleryActivity.selectedImages.get(position).folderIndex).images.get(
                    GalleryActivity.selectedImages.get(position).imageIndex);
            item.selectionCount--;
            if (item.selectionCount == 0) {
                Boolean.valueOf(false);
            }
            // Only the album currently shown needs a refresh. FolderClickListener builds a new
            // adapter when another album is opened.
            if (host.activity.imageAdapter.albumIndex == GalleryActivity.selectedImages.get(position).folderIndex) {
                host.activity.imageAdapter.notifyDataSetChanged();
            }
            // Both lists are indexed by the same position and must stay in step. Removing from
            // only one of them would make later deletions hit the wrong entries.
            GalleryActivity.selectedImages.remove(position);
            MyApplication.imagePaths.remove(position);
            GalleryActivity.selectedCountText.setText("(" + GalleryActivity.selectedImages.size() + ")");
            // notify the adapter's observers that its data changed
            host.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
