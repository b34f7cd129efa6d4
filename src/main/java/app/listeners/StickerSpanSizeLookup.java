/*
 * Tells the sticker store grid how many columns each item spans. It reads each item's type from
 * the activity's adapter.
 */
package app.listeners;

import androidx.recyclerview.widget.GridLayoutManager;

import animation.effect.birthdayvideomaker.moviemaker.Activity.StickerStoreActivity;

public class StickerSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final StickerStoreActivity activity;

    // ad rows take three spans, every other item one
    @Override
    public int getSpanSize(int position) {
        // The comparison ignores case, so "AD" also counts as an ad. A null type throws.
        boolean notAd = !StickerStoreActivity.getAdapter(activity).items.get(position).type.equalsIgnoreCase("ad");
        if (notAd) {
            // !notAd is false on this branch, so it returns 1.
            return !notAd ? -1 : 1;
        }
        return 3;
    }

    public StickerSpanSizeLookup(StickerStoreActivity stickerStoreActivity) {
        activity = stickerStoreActivity;
    }
}
