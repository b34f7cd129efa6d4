/*
 * A hierarchy listener that makes each ImageView added to a watched ViewGroup adjust its bounds to
 * its image. populateNativeAdView attaches it to the ad media view.
 */
package app.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public final class MediaViewHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
    public MediaViewHierarchyListener() {
    }

    @Override
    public void onChildViewAdded(View view, View childView) {
        if (childView instanceof ImageView) {
            ((ImageView) childView).setAdjustViewBounds(true);
        }
    }

    @Override
    public void onChildViewRemoved(View view, View childView) {
    }
}
