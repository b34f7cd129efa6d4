/*
 * Maps the seek bar's position to the opacity of the text input. Touch start and stop are ignored.
 */
package app.listeners;

import android.widget.SeekBar;

import animation.effect.birthdayvideomaker.moviemaker.Activity.TextnewActivity;

public class TextSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final TextnewActivity activity;

    public TextSeekBarListener(TextnewActivity textActivity) {
        activity = textActivity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is divided by 255 to get alpha, so 128 gives about 0.50. A maximum above 255
        // would give alpha values over 1.
        activity.textInput.setAlpha(((float) progress) / 255.0f);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
