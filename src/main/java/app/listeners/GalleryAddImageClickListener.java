/*
 * Adds one gallery image to the selection when its tile is tapped. The state is shared through
 * statics: the image's selectionCount in GalleryActivity.albums, GalleryActivity.selectedImages
 * and MyApplication.imagePaths. Then the total label, the tile's check icon and count, and the
 * selected-images adapter are refreshed. The same image can be added again; each tap raises its
 * count and appends another entry.
 */
package app.listeners;

import android.view.View;
import android.widget.TextView;

import animation.effect.birthdayvideomaker.moviemaker.Activity.GalleryActivity;
import animation.effect.birthdayvideomaker.moviemaker.MyApplication;
import animation.effect.birthdayvideomaker.moviemaker.R;

import model.SelectedImage;

public class GalleryAddImageClickListener implements View.OnClickListener {
    public final GalleryActivity.ImageListAdapter.ImageItemHolder holder;
    public final int position;
    public final GalleryActivity.ImageListAdapter adapter;

    public GalleryAddImageClickListener(GalleryActivity.ImageListAdapter imageListAdapter, int position, GalleryActivity.ImageListAdapter.ImageItemHolder imageItemHolder) {
        this.adapter = imageListAdapter;
        this.position = position;
        this.holder = imageItemHolder;
    }

    @Override
    public void onClick(View view) {
        try {
            // The count is raised first so that the tile label set below shows the new value. For
            // example, an image already added twice goes from 2 to 3.
            GalleryActivity.albums.get(this.adapter.albumIndex).images.get(this.position).selectionCount++;
            // Each tap appends one entry to selectedImages and one path to imagePaths, in the same
            // order.
            GalleryActivity.selectedImages.add(new SelectedImage(this.adapter.albumIndex, this.position, GalleryActivity.albums.get(this.adapter.albumIndex).images.get(this.position).path));
            MyApplication.imagePaths.add(GalleryActivity.albums.get(this.adapter.albumIndex).images.get(this.position).path);
            TextView totalView = GalleryActivity.selectedCountText;
            StringBuilder totalText = new StringBuilder();
            totalText.append("(");
            totalText.append(GalleryActivity.selectedImages.size());
            totalText.append(")");
            // The total appears in parentheses, for example "(4)" after the fourth add.
            totalView.setText(totalText.toString());
            this.holder.check.setImageDrawable(this.adapter.activity.getResources().getDrawable(R.drawable.selected_icon));
            TextView countView = this.holder.count;
            StringBuilder countText = new StringBuilder();
            countText.append("");
            countText.append(GalleryActivity.albums.get(this.adapter.albumIndex).images.get(this.position).selectionCount);
            countView.setText(countText.toString());
            GalleryActivity.selectedAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
