/*
 * Selects a sticker category in SelectEffectActivity when its row is tapped. Only the tapped entry
 * in stickerCategories stays marked selected. Its folder name and position go to the activity.
 * Both the category adapter and the sticker picker are then refreshed so the highlight and the
 * stickers redraw.
 */
package app.listeners;

import android.util.Log;
import android.view.View;

import animation.effect.birthdayvideomaker.moviemaker.Activity.SelectEffectActivity;

public class SelectEffectStickerCategoryClickListener implements View.OnClickListener {
    public final SelectEffectActivity.StickerAdapter host;
    public final int position;

    @Override
    public void onClick(View view) {
        // The category is the folder holding thumb.png, e.g. "cat" in "/a/b/cat/thumb.png".
        String[] split = host.activity.stickerCategories.get(position).path.split("/");
        // The index split.length - 2 needs a path with at least one slash. A bare "thumb.png"
        // gives index -1 and throws ArrayIndexOutOfBoundsException.
        Log.e("onClick: ", split[split.length - 2]);
        // Clearing every flag before setting the tapped one keeps exactly one category selected.
        for (int i = 0; i < host.activity.stickerCategories.size(); i++) {
            host.activity.stickerCategories.get(i).selected = false;
        }
        host.activity.stickerCategories.get(position).selected = true;
        host.activity.selectCategory(split[split.length - 2]);
        SelectEffectActivity.passThroughIndex(host.activity, position);
        // notify the adapters' observers that their data changed
        host.notifyDataSetChanged();
        // The sticker picker is notified as well, so the list shown for the new category redraws.
        SelectEffectActivity.getStickerPicker(host.activity).notifyDataSetChanged();
    }

    public SelectEffectStickerCategoryClickListener(SelectEffectActivity.StickerAdapter stickerAdapter, int i) {
        this.host = stickerAdapter;
        this.position = i;
    }
}
