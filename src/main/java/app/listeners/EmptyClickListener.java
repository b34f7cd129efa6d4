/*
 * A click listener that does nothing: the constructor ignores the activity and onClick is empty.
 */
package app.listeners;

import android.view.View;

import animation.effect.birthdayvideomaker.moviemaker.Activity.PreviewActivity;

public class EmptyClickListener implements View.OnClickListener {
    public EmptyClickListener(PreviewActivity activity) {
    }

    @Override
    public void onClick(View v) {
    }
}
