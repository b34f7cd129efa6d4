/*
 * A Runnable that leaves the splash screen. It opens DashboardActivity, applies a transition
 * animation pair and finishes the splash so that back does not return to it.
 */
package app.listeners;

import android.content.Intent;

import animation.effect.birthdayvideomaker.moviemaker.Activity.DashboardActivity;
import animation.effect.birthdayvideomaker.moviemaker.Activity.SplashActivity;

public class SplashNavigationTask implements Runnable {
    public final SplashActivity activity;

    public SplashNavigationTask(SplashActivity splashActivity) {
        activity = splashActivity;
    }

    @Override
    public void run() {
        activity.startActivity(new Intent(activity, DashboardActivity.class));
        // overridePendingTransition must follow startActivity to take effect for that transition.
        activity.overridePendingTransition(17432576, 17432577);
        activity.finish();
    }
}
