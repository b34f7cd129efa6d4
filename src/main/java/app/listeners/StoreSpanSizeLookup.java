/*
 * Sets how many grid columns each theme store item spans, reading the item type from the
 * activity's theme adapter.
 */
package app.listeners;

import androidx.recyclerview.widget.GridLayoutManager;

import animation.effect.birthdayvideomaker.moviemaker.Activity.StoreActivity;

public class StoreSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final StoreActivity activity;

    // ad rows take three spans, every other item one
    @Override
    public int getSpanSize(int position) {
        // The match ignores case, and a null type throws.
        boolean notAd = !StoreActivity.getThemeAdapter(activity).items.get(position).type.equalsIgnoreCase("ad");
        if (notAd) {
            // !notAd is false on this branch, so it returns 1.
            return !notAd ? -1 : 1;
        }
        return 3;
    }

    public StoreSpanSizeLookup(StoreActivity storeActivity) {
        activity = storeActivity;
    }
}
