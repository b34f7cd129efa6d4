/*
 * Backs the reorder grid: each row loads its MediaItem path with Glide, and a long press hands the
 * holder to the DragStartListener host. ItemTouchCallback then calls moveItem for each drag step,
 * so the list and the shown order change together.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import animation.effect.birthdayvideomaker.moviemaker.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import model.MediaItem;

/**
 * Grid of the selected images; a long press starts dragging the image. {@link #items} is the
 * list in its current order (moved in place by {@link #moveItem}).
 */
public class ArrangeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final DragStartListener dragStartListener;
    /**
     * The constructor keeps the caller's list reference, so every move made here is also seen by
     * whoever else holds that list.
     */
    public final ArrayList<MediaItem> items;

    public ArrangeAdapter(Context context, DragStartListener dragStartListener, ArrayList<MediaItem> items) {
        this.context = context;
        this.dragStartListener = dragStartListener;
        this.items = items;
    }

    public void moveItem(int from, int to) {
        // The item is removed and then inserted at the target index. For example, moving 0 to 2 in
        // [a,b,c] gives [b,c] and then [b,c,a]. Both indices must be in range, or the list throws.
        items.add(to, items.remove(from));
        notifyItemMoved(from, to);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_arrange_image, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The row view itself is cast to ImageView, so the layout's root must be an ImageView.
        Glide.with(context).load(items.get(position).path).into((ImageView) holder.itemView);
        holder.itemView.setOnLongClickListener(v -> {
            dragStartListener.startDrag(holder);
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
