package app.listeners;

import android.util.Log;
import android.view.View;

import animation.effect.birthdayvideomaker.moviemaker.Activity.VideoPreviewActivity;

/**
 * Selects one sticker category and loads that category's stickers into the picker's list.
 */
public class VideoPreviewStickerCategoryClickListener implements View.OnClickListener {
    public final VideoPreviewActivity.StickerAdapter holder;
    public final int position;

    public VideoPreviewStickerCategoryClickListener(VideoPreviewActivity.StickerAdapter stickerAdapter, int i) {
        this.holder = stickerAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        // The category is the folder holding thumb.png, the second-last '/' segment.
        String[] split = holder.activity.stickerItems.get(this.position).path.split("/");
        Log.e("onClick: ", split[split.length - 2]);
        // Clears every selection first, so exactly one category ends up selected.
        for (int i = 0; i < holder.activity.stickerItems.size(); i++) {
            holder.activity.stickerItems.get(i).selected = false;
        }
        holder.activity.stickerItems.get(this.position).selected = true;
        holder.activity.selectStickerCategory(split[split.length - 2]);
        VideoPreviewActivity.passThroughIndex(holder.activity, this.position);
        // Both adapters are refreshed so the selection and the sticker picker redraw.
        holder.notifyDataSetChanged();
        holder.activity.stickerPicker.notifyDataSetChanged();
    }
}
