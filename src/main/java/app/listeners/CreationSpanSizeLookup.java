package app.listeners;

import androidx.recyclerview.widget.GridLayoutManager;

import animation.effect.birthdayvideomaker.moviemaker.Activity.CreationActivity;

public class CreationSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final CreationActivity activity;

    public CreationSpanSizeLookup(CreationActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getSpanSize(int position) {
        boolean single = true;
        // The type check ignores case, so "AD" or "Ad" also counts as an ad. A null type throws
        // NullPointerException.
        boolean notAd = !this.activity.videoItems.get(position).type.equalsIgnoreCase("ad");
        // Items of any other type span one column.
        if (notAd) {
            if (!notAd) {
                single = false;
            }
            if (single) {
                return 1;
            }
            return -1;
        }
        // Ad items take the whole row
        return 3;
    }
}
