/*
 * Measures an audio track. Once its MediaPlayer is prepared, the length goes into the AudioInfo's
 * duration, and that player is stopped and released.
 */
package app.listeners;

import android.media.MediaPlayer;

import animation.effect.birthdayvideomaker.moviemaker.Activity.SelectEffectActivity;

import model.AudioInfo;

public class SelectEffectPreparedListener implements MediaPlayer.OnPreparedListener {
    public final AudioInfo info;

    public SelectEffectPreparedListener(SelectEffectActivity.AudioLoader audioLoader, AudioInfo audioInfo) {
        this.info = audioInfo;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // getDuration returns milliseconds, or -1 when no duration is available.
        this.info.duration = mediaPlayer.getDuration();
        mediaPlayer.stop();
        mediaPlayer.release();
    }
}
