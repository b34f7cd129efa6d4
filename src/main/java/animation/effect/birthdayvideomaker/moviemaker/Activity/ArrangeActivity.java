/*
 * Shows the images returned by MyApplication.getSelectedImages in a three-column vertical grid and
 * lets the user reorder them by dragging, through an ItemTouchHelper built on ItemTouchCallback
 * around the ArrangeAdapter. onCreate must run first: it binds the views, sets the application's
 * inArrangeScreen flag and creates the adapter and touch helper that startDrag and onResume rely
 * on. open clears that flag and starts PreviewActivity.
 */
package animation.effect.birthdayvideomaker.moviemaker.Activity;

import com.bumptech.glide.Glide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import animation.effect.birthdayvideomaker.moviemaker.MyApplication;
import animation.effect.birthdayvideomaker.moviemaker.R;

import app.listeners.ArrangeBackClickListener;
import app.listeners.ArrangeNextClickListener;
import app.listeners.ArrangeClearCacheRunnable;

import model.MediaItem;

import adapters.ArrangeAdapter;
import adapters.DragStartListener;
import adapters.ItemTouchCallback;

import java.util.ArrayList;

public class ArrangeActivity extends AppCompatActivity implements DragStartListener {
    /**
     * Set in onCreate; onDestroy clears it only while it still holds this instance, so a newer
     * instance keeps its handle.
     */
    public static Activity activity;
    public MyApplication mApp;
    public ArrayList<MediaItem> arrangedImages = new ArrayList<>();
    public ArrangeAdapter adapter;
    public ImageView done;
    public ProgressBar loader;
    public ItemTouchHelper touchHelper;
    public RecyclerView imageGrid;

    /**
     * Takes the activity as a parameter and resets inArrangeScreen before PreviewActivity starts,
     * so the flag is already false when the preview screen opens.
     */
    public static void open(ArrangeActivity arrangeActivity) {
        arrangeActivity.mApp.inArrangeScreen = false;
        arrangeActivity.startActivity(new Intent(arrangeActivity, PreviewActivity.class));
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_arrange);

        activity = this;

        // Glide's in-memory cache is cleared here on the main thread. ArrangeClearCacheRunnable
        // runs on a new background thread, so onCreate does not wait for it.
        Glide.get((Context) this).clearMemory();
        new Thread(new ArrangeClearCacheRunnable(this)).start();
        ((ImageView) findViewById(R.id.back)).setOnClickListener(new ArrangeBackClickListener(this));

        done = (ImageView) findViewById(R.id.done);
        loader = (ProgressBar) findViewById(R.id.loadertheme);
        done.setVisibility(View.VISIBLE);
        loader.setVisibility(View.GONE);

        done.setOnClickListener(new ArrangeNextClickListener(this));

        mApp = MyApplication.instance;
        mApp.inArrangeScreen = true;

        imageGrid = findViewById(R.id.recyclerView);

        GridLayoutManager llm = new GridLayoutManager(ArrangeActivity.this, 3, RecyclerView.VERTICAL, false);
        imageGrid.setLayoutManager(llm);
        imageGrid.setItemAnimator(new DefaultItemAnimator());

        // The adapter is handed the same list reference that arrangedImages holds.
        arrangedImages = mApp.getSelectedImages();
        // The activity is passed twice: once as the context and once as the DragStartListener
        // whose startDrag begins a drag.
        adapter = new ArrangeAdapter(ArrangeActivity.this, ArrangeActivity.this, arrangedImages);
        adapter.setHasStableIds(false);
        imageGrid.setAdapter(adapter);

        ItemTouchCallback callback = new ItemTouchCallback(adapter);
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(imageGrid);

    }

    @Override
    public void startDrag(RecyclerView.ViewHolder viewHolder) {
        try {
            // Once the drag has started, arrangedImages is pointed at the adapter's items list.
            // Any exception is printed and otherwise ignored.
            touchHelper.startDrag(viewHolder);
            arrangedImages = adapter.items;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // The static handle lets go of this screen once it is gone.
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreate and again each time the screen comes back to the foreground, showing
        // the done button again and hiding the loader.
        done.setVisibility(View.VISIBLE);
        loader.setVisibility(View.GONE);
    }
}
