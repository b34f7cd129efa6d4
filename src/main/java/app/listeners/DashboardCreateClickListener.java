package app.listeners;

import android.view.View;
import android.widget.RelativeLayout;

import animation.effect.birthdayvideomaker.moviemaker.Activity.DashboardActivity;

import app.util.AdManager;

/**
 * Handles the dashboard's create button. A missing permission is asked for before opening the
 * creation screen.
 */
public class DashboardCreateClickListener implements View.OnClickListener {
    public final DashboardActivity activity;
    public final RelativeLayout openCreateLayout;

    public DashboardCreateClickListener(DashboardActivity dashboardActivity, RelativeLayout relativeLayout) {
        this.activity = dashboardActivity;
        this.openCreateLayout = relativeLayout;
    }

    @Override
    public void onClick(View view) {
        AdManager.animatePop(this.openCreateLayout);
        // Without storage permission a tap asks for it and opens nothing.
        if (this.activity.permissionHelper.needsPermission()) {
            this.activity.permissionHelper.showPermissionDialog();
        } else if (AdManager.showInterstitialAd(this.activity, true)) {
            AdManager.runAfterInterstitial(new OpenCreationTask(this));
        } else {
            DashboardActivity.openCreation(this.activity);
        }
    }
}
