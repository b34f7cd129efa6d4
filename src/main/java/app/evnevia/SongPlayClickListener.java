/*
 * Handles the play tap on a row of the song list. On the selected row it first sets the icons to
 * match the shared player's state. It then builds the song's .mp3 path in the music folder and
 * rejects any name that resolves outside that folder. An existing file goes straight to the
 * fragment callback; otherwise playback stops, the row is recorded as pending and a non-cancelable
 * dialog offers cancel or retry, where retry shows a loaded interstitial ad or starts the
 * download. The adapter is refreshed at the end.
 */
package app.evnevia;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import animation.effect.birthdayvideomaker.moviemaker.MyApplication;
import animation.effect.birthdayvideomaker.moviemaker.R;
import animation.effect.birthdayvideomaker.moviemaker.music.audio_activity_tab;

import app.util.AssetPaths;

import java.io.File;
import java.io.IOException;

/**
 * Play button of a row in the online song list: a song already in the music folder is handed on to
 * be played; otherwise the download prompt is shown.
 */
public class SongPlayClickListener implements View.OnClickListener {
    public final MusicListFragment.MusicAdapter adapter;
    public final int position;
    public final MusicListFragment.MusicAdapter.SongViewHolder holder;

    public SongPlayClickListener(MusicListFragment.MusicAdapter adapter, int position, MusicListFragment.MusicAdapter.SongViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Icons change only on the row that matches MyApplication.selectedPosition: stop while
        // playing, otherwise the playing icon; a null player leaves them as they are.
        if (position == MyApplication.selectedPosition) {
            MediaPlayer mp = audio_activity_tab.player;
            if (mp != null) {
                if (mp.isPlaying()) {
                    holder.idleIcon.setVisibility(View.GONE);
                    holder.stopIcon.setVisibility(View.VISIBLE);
                    holder.playingIcon.setVisibility(View.GONE);
                } else {
                    holder.idleIcon.setVisibility(View.GONE);
                    holder.stopIcon.setVisibility(View.GONE);
                    holder.playingIcon.setVisibility(View.VISIBLE);
                }
            }
        }
        File musicDir = new File(AssetPaths.getMusicDir(adapter.fragment.activity));
        musicDir.mkdirs();
        String name = adapter.fragment.songs.get(position).name + ".mp3";
        File destinationFilePath = new File(musicDir, name);
        // A name that resolves outside the folder refreshes the list and returns without setting
        // fileName or showing the dialog.
        if (!isInsideDir(musicDir, destinationFilePath)) {
            adapter.notifyDataSetChanged();
            return;
        }
        adapter.fileName = name;
        if (destinationFilePath.exists()) {
            adapter.fragment.callback.onSongReady(destinationFilePath.getAbsolutePath(), position, 0);
        } else {
            try {
                // Failures when stopping are only logged, so the prompt still appears.
                if (audio_activity_tab.player != null &&
                    audio_activity_tab.player.isPlaying()) {
                    audio_activity_tab.player.stop();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // These are set before the dialog is shown, so they hold this row whichever button is
            // pressed.
            adapter.pendingPosition = position;
            adapter.pendingStatus = 0;
            Dialog dialog = new Dialog(adapter.fragment.activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.no_internet_layout);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            Button cancelBtn = (Button) dialog.findViewById(R.id.btn_cancel);
            Button retryBtn = (Button) dialog.findViewById(R.id.btn_retry);
            cancelBtn.setOnClickListener(v -> dialog.dismiss());
            retryBtn.setOnClickListener(v -> {
                dialog.dismiss();
                // With an ad loaded, retry shows only the ad and no download starts from this tap.
                if (MyApplication.interstitialAd.isLoaded()) {
                    MyApplication.interstitialAd.show();
                } else {
                    adapter.showProgressDialog();
                    adapter.new DownloadTask(
                            adapter.fragment.songs.get(position).url,
                            AssetPaths.getMusicDir((Context) adapter.fragment.activity) + adapter.fileName,
                            adapter.percentText,
                            adapter.fragment.songs.get(position).size,
                            adapter.downloadDialog
                    ).execute(new String[0]);
                }
            });
            dialog.show();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Compares canonical paths, so ".." parts and links are resolved first. The appended separator
     * keeps a sibling such as /a/music2 from matching /a/music. Any IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }
}
