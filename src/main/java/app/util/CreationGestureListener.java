/*
 * Gesture callbacks for the creations list: a single tap is reported as handled so the owning
 * RecyclerTouchListener can treat it as a click, and a long press on a non-ad item starts
 * multi-select mode in the activity reached through that listener's CreationAdapterCallback.
 */
package app.util;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners.CreationAdapterCallback;

import java.util.ArrayList;

public class CreationGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final RecyclerTouchListener touchListener;
    public final RecyclerView recyclerView;

    public CreationGestureListener(RecyclerTouchListener recyclerTouchListener, RecyclerView recyclerView) {
        this.touchListener = recyclerTouchListener;
        this.recyclerView = recyclerView;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Returning true makes GestureDetector.onTouchEvent return true on tap-up, which is the
        // click signal RecyclerTouchListener checks.
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        View child = this.recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child != null && this.touchListener.listener != null) {
            int position = this.recyclerView.getChildAdapterPosition(child);
            CreationAdapterCallback creationAdapterCallback = (CreationAdapterCallback) this.touchListener.listener;
            // ad placeholders cannot be selected
            if (!creationAdapterCallback.activity.videoItems.get(position).type.equalsIgnoreCase("ad")) {
                creationAdapterCallback.activity.isSelect = true;
                // Starting a fresh list discards any earlier selection, so the long-pressed item
                // becomes the only selected one.
                creationAdapterCallback.activity.selectedVideos = new ArrayList();
                creationAdapterCallback.activity.toggleSelection(position);
                creationAdapterCallback.activity.delete.setVisibility(View.VISIBLE);
                creationAdapterCallback.activity.deselect.setVisibility(View.VISIBLE);
            }
        }
    }
}
