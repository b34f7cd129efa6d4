package app.listeners;

import android.view.View;

import animation.effect.birthdayvideomaker.moviemaker.Activity.DashboardActivity;
import animation.effect.birthdayvideomaker.moviemaker.R;

/**
 * The dashboard's animation leads where the "try now" container does: it clicks that container.
 */
public class LottieClickListener implements View.OnClickListener {
    public final DashboardActivity activity;

    public LottieClickListener(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.findViewById(R.id.container).performClick();
    }
}
