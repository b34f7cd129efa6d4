package moreapps;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import animation.effect.birthdayvideomaker.moviemaker.ExitActivity1;

/**
 * Opens the store page of the app in a grid cell. The adapter holds the application context, so
 * the page opens in a new task.
 */
public class GridItemClickListener implements View.OnClickListener {
    public final ExitActivity1.AppGridAdapter adapter;
    public final int position;

    public GridItemClickListener(ExitActivity1.AppGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adapter.mDisplayedValues.get(position).url));
        adapter.ctx.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
