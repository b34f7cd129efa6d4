/*
 * A click listener that closes the text editor by finishing TextnewActivity, without setting a
 * result here.
 */
package app.listeners;

import android.view.View;

import animation.effect.birthdayvideomaker.moviemaker.Activity.TextnewActivity;

public class TextCloseListener implements View.OnClickListener {
    public final TextnewActivity activity;

    public TextCloseListener(TextnewActivity textActivity) {
        activity = textActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
