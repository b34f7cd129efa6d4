package moreapps;

import android.view.View;

import animation.effect.birthdayvideomaker.moviemaker.ExitActivity1;

/**
 * Closes the app, as the dashboard's exit button does.
 */
public class ExitClickListener implements View.OnClickListener {
    public final ExitActivity1 activity;

    public ExitClickListener(ExitActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finishAffinity();
    }
}
