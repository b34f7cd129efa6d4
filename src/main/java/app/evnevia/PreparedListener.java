/*
 * When the media player is prepared, attaches a SliceSeekListener holding it and stretches the
 * activity's slice seek bar over the whole track, from 0 to the duration in milliseconds. It
 * stores that duration as the endTime string, then toggles playback.
 */
package app.evnevia;

import android.media.MediaPlayer;

import animation.effect.birthdayvideomaker.moviemaker.music.audio_activity_tab;

/**
 * Listener for media prepared
 */
public class PreparedListener implements MediaPlayer.OnPreparedListener {

    public final audio_activity_tab activity;

    public PreparedListener(audio_activity_tab activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        activity.sliceSeekBar.setSeekBarChangeListener(new SliceSeekListener(this, mp));
        activity.endTime = String.valueOf(mp.getDuration());
        activity.sliceSeekBar.setMaxValue(mp.getDuration());
        activity.sliceSeekBar.setLeftProgress(0);
        activity.sliceSeekBar.setRightProgress(mp.getDuration());
        audio_activity_tab.callTogglePlayback(activity);
    }
}
