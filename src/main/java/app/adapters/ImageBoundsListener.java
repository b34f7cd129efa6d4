/*
 * Watches a view group's children and turns on adjust-view-bounds for each image view added, so it
 * keeps its drawable's aspect ratio when scaled; removals and the constructor's adapter are
 * ignored.
 */
package app.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public class ImageBoundsListener implements ViewGroup.OnHierarchyChangeListener {
  public ImageBoundsListener(RecyclerView.Adapter<?> adapter) {}

  @Override public void onChildViewAdded(View parent, View child) {
    if (child instanceof ImageView) {
      ((ImageView) child).setAdjustViewBounds(true);
    }
  }

  @Override public void onChildViewRemoved(View parent, View child) {
  }
}
