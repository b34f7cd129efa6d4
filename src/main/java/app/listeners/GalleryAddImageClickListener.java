package app.listeners;

import android.view.View;
import android.widget.TextView;

import animation.effect.birthdayvideomaker.moviemaker.Activity.GalleryActivity;
import animation.effect.birthdayvideomaker.moviemaker.MyApplication;
import animation.effect.birthdayvideomaker.moviemaker.R;

import model.SelectedImage;

/**
 * Adds one gallery image to the selection. The same image can be added repeatedly.
 */
public class GalleryAddImageClickListener implements View.OnClickListener {
    public final GalleryActivity.ImageListAdapter.ImageItemHolder holder;
    public final int position;
    public final GalleryActivity.ImageListAdapter adapter;

    public GalleryAddImageClickListener(GalleryActivity.ImageListAdapter imageListAdapter, int i, GalleryActivity.ImageListAdapter.ImageItemHolder imageItemHolder) {
        this.adapter = imageListAdapter;
        this.position = i;
        this.holder = imageItemHolder;
    }

    @Override
    public void onClick(View view) {
        try {
            // Per-image count grows on each tap, e.g. three taps show "3" on the item.
            GalleryActivity.folders.get(this.adapter.currentGroup).images.get(this.position).selectionCount++;
            // selectedImages and imagePaths get one entry each per tap, keeping the two lists in
            // step.
            GalleryActivity.selectedImages.add(new SelectedImage(this.adapter.currentGroup, this.position, GalleryActivity.folders.get(this.adapter.currentGroup).images.get(this.position).path));
            MyApplication.imagePaths.add(GalleryActivity.folders.get(this.adapter.currentGroup).images.get(this.position).path);
            TextView countView = GalleryActivity.selectedCountView;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("(");
            stringBuilder.append(GalleryActivity.selectedImages.size());
            stringBuilder.append(")");
            // Header shows the total selection in brackets, e.g. "(4)".
            countView.setText(stringBuilder.toString());
            this.holder.imageView.setImageDrawable(this.adapter.activity.getResources().getDrawable(R.drawable.selected_icon));
            TextView textView = this.holder.countText;
            StringBuilder stringBuilder2 = new StringBuilder();
            stringBuilder2.append("");
            stringBuilder2.append(GalleryActivity.folders.get(this.adapter.currentGroup).images.get(this.position).selectionCount);
            textView.setText(stringBuilder2.toString());
            GalleryActivity.selectedAdapter.notifyDataSetChanged();
            GalleryActivity.selectionBar.updateCount(GalleryActivity.selectedImages.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
