/*
 * Shows each path in the given list as an image row loaded from the file by Glide. A tap passes
 * the clicked view and its path to the public listener field. That field is read without a null
 * check, so it must be assigned before any row is tapped.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import animation.effect.birthdayvideomaker.moviemaker.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of sticker image files. A tap hands the tapped view and the file path to the listener,
 * which adds the image as a new sticker layer.
 */
public class ImagePickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface ImagePickerCallback {
        void onImageSelected(View view, String path);
    }

    public ImagePickerCallback listener;
    private final ArrayList<String> paths;
    private final Context context;

    public ImagePickerAdapter(ArrayList<String> paths, Context context) {
        this.paths = paths;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.sticker_picker_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String path = paths.get(position);
        Glide.with(context).load(new File(path)).into((ImageView) holder.itemView);
        // The path is captured when the row is bound, so a rebind after the list changes brings in
        // the new path.
        holder.itemView.setOnClickListener(v -> listener.onImageSelected(v, path));
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }
}
