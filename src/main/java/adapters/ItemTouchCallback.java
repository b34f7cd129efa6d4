/*
 * Connects ItemTouchHelper to ArrangeAdapter. Drags are allowed in all four directions, and each
 * onMove passes the two current adapter positions to moveItem. Long-press drag is off because
 * ArrangeAdapter starts drags itself.
 */
package adapters;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/** Drag (in any direction, no swipe) moves an image within the {@link ArrangeAdapter}. */
public class ItemTouchCallback extends ItemTouchHelper.Callback {
    private final ArrangeAdapter adapter;

    public ItemTouchCallback(ArrangeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        adapter.moveItem(from.getAdapterPosition(), to.getAdapterPosition());
        // Returning true tells ItemTouchHelper the move was applied, so it keeps tracking the
        // dragged row at its new position.
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // swiping is off (no swipe flags)
    }
}
