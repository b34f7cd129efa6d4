package adapters;

import androidx.recyclerview.widget.RecyclerView;

/** Host of a drag-to-reorder list: starts dragging the given row. */
public interface DragStartListener {
    void startDrag(RecyclerView.ViewHolder viewHolder);
}
