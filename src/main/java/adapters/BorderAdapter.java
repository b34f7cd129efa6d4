/*
 * Shows each border bitmap as an image row and reports a tapped row through
 * OnBorderSelectedListener. The listener gets the row's position and the same bitmap object from
 * the list. This adapter only reads the list and never changes it.
 */
package adapters;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import animation.effect.birthdayvideomaker.moviemaker.R;

import java.util.ArrayList;

/**
 * Horizontal list of the border overlays. A tap hands the position and its bitmap to the host;
 * position 0 is the "no border" entry.
 */
public class BorderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnBorderSelectedListener {
        void onFrameSelected(int position, Bitmap frame);
    }

    private final OnBorderSelectedListener listener;
    private final ArrayList<Bitmap> borders;

    public BorderAdapter(OnBorderSelectedListener listener, ArrayList<Bitmap> borders) {
        this.listener = listener;
        this.borders = borders;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.border_adapter_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ImageView) holder.itemView).setImageBitmap(borders.get(position));
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time instead of being captured at bind, so it follows
            // the row's current place in the adapter. That index also picks the bitmap that is
            // passed on.
            int index = holder.getAdapterPosition();
            listener.onFrameSelected(index, borders.get(index));
        });
    }

    @Override
    public int getItemCount() {
        return borders.size();
    }
}
