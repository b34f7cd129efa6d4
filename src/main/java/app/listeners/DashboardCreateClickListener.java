package app.listeners;

import android.view.View;
import android.widget.RelativeLayout;

import animation.effect.birthdayvideomaker.moviemaker.Activity.DashboardActivity;

import app.util.AdManager;

/**
 * Handles the dashboard's create button. A sync in progress takes priority over opening the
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
        // While syncing, a tap cancels the sync and opens nothing.
        if (this.activity.syncManager.isSyncing()) {
            this.activity.syncManager.cancelSync();
        } else if (AdManager.showInterstitialAd(this.activity, true)) {
            AdManager.showInterstitial(new OpenDashboardTaskB(this));
        } else {
            DashboardActivity.openCreation(this.activity);
        }
    }
}
