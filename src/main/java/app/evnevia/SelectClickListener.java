/*
 * Handles a tap on a row's container. The tapped position becomes the adapter's playingIndex, that
 * row shows only its play icon, and the file's absolute path is reported with state 0. Every row
 * is then rebound so the icons follow the new selection.
 */
package app.evnevia;

import android.view.View;

import java.io.File;

public class SelectClickListener implements View.OnClickListener {
    public final AudioListFragment.AudioAdapter adapter;
    public final int position;
    public final AudioListFragment.AudioAdapter.AudioViewHolder holder;
    public SelectClickListener(AudioListFragment.AudioAdapter adapter, int position, AudioListFragment.AudioAdapter.AudioViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

        // Must be set before the refresh, since onBindViewHolder compares each position with
        // playingIndex to choose its icons.
        adapter.playingIndex = position;
        holder.pauseIcon.setVisibility(View.GONE);
        holder.stopIcon.setVisibility(View.GONE);
        holder.playIcon.setVisibility(View.VISIBLE);
        File selectedFile = new File(adapter.audioItems.get(position).path);
        adapter.fragment.listener.onAudioSelected(selectedFile.getAbsolutePath(), position,0);
        // refresh the whole list
        adapter.notifyDataSetChanged();
    }
}
