/*
 * Handles a tap on a row's item layout, but only for the row whose position equals the adapter's
 * playingIndex; taps on other rows do nothing. For that row, if the shared player in
 * audio_activity_tab exists, it shows only the stop icon while the player is playing and only the
 * play icon otherwise. It then reports the row's absolute path to the fragment's listener with
 * state 1.
 */
package app.evnevia;

import android.view.View;

import animation.effect.birthdayvideomaker.moviemaker.music.audio_activity_tab;

import java.io.File;

public class AudioPlayClickListener implements View.OnClickListener {
    public final AudioListFragment.AudioAdapter adapter;
    public final int position;
    public final AudioListFragment.AudioAdapter.AudioViewHolder holder;
    public AudioPlayClickListener(AudioListFragment.AudioAdapter adapter, int position,AudioListFragment.AudioAdapter.AudioViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.playingIndex == position) {
            if(audio_activity_tab.player!=null)
            {
                if (audio_activity_tab.player.isPlaying())
                {
                    holder.pauseIcon.setVisibility(View.GONE);
                    holder.stopIcon.setVisibility(View.VISIBLE);
                    holder.playIcon.setVisibility(View.GONE);
                }
                else {
                    holder.pauseIcon.setVisibility(View.GONE);
                    holder.stopIcon.setVisibility(View.GONE);
                    holder.playIcon.setVisibility(View.VISIBLE);
                }
            }


            File selectedFile = new File(adapter.audioItems.get(position).path);
            // alert to open state
            adapter.fragment.listener.onAudioSelected(selectedFile.getAbsolutePath(), position,1);
        }
    }
}
