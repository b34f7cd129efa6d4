/*
 * Keeps the activity's trim range in step with the slice seek bar: each move stores both handle
 * positions as decimal strings in startTime and endTime and shows them, formatted, in the start
 * and end labels.
 */
package app.evnevia;

import android.media.MediaPlayer;

import animation.effect.birthdayvideomaker.moviemaker.music.AudioSliceSeekBar2;
import animation.effect.birthdayvideomaker.moviemaker.music.audio_activity_tab;

public class SliceSeekListener implements AudioSliceSeekBar2.SeekBarChangeListener {
    public final PreparedListener owner;
    public final MediaPlayer player;

    public SliceSeekListener(PreparedListener owner, MediaPlayer player) {
        this.owner = owner;
        this.player = player;
    }

    @Override
    public void seekBarValueChanged(int leftProgress, int rightProgress) {
        // For example, handles at 1500 and 9000 store "1500" and "9000".
        owner.activity.startTime = String.valueOf(leftProgress);
        owner.activity.endTime = String.valueOf(rightProgress);
        owner.activity.startTimeView.setText(audio_activity_tab.formatTime(leftProgress, true));
        owner.activity.endTimeView.setText(audio_activity_tab.formatTime(rightProgress, true));
    }

}
