package app.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import animation.effect.birthdayvideomaker.moviemaker.Activity.CreationActivity;

/**
 * Sets adjustViewBounds on each ImageView added as a direct child of the watched ViewGroup, so it
 * keeps the image's aspect ratio when sized. The adapter argument is not kept.
 */
public class CreationHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
    public CreationHierarchyListener(CreationActivity.VideoAdapter videoAdapter) {
    }

    @Override // android.view.ViewGroup.OnHierarchyChangeListener
    public void onChildViewAdded(View parent, View child) {
        if (child instanceof ImageView) {
            ((ImageView) child).setAdjustViewBounds(true);
        }
    }

    @Override // android.view.ViewGroup.OnHierarchyChangeListener
    public void onChildViewRemoved(View parent, View child) {
    }
}
