package app.listeners;

import android.view.View;
import android.widget.RelativeLayout;

import animation.effect.birthdayvideomaker.moviemaker.Activity.DashboardActivity;

import app.util.AdManager;

/**
 * Click listener that navigates to the "Select Option" screen, going
 * through an interstitial ad first when one is shown. If the activity's
 * storage permission is missing it is asked for instead.
 */
public class DashboardTryNowClickListener implements View.OnClickListener {
   public final DashboardActivity activity;
   public final RelativeLayout layout;

   public DashboardTryNowClickListener(DashboardActivity activity, RelativeLayout layout) {
      this.activity = activity;
      this.layout = layout;
   }

   @Override
   public void onClick(View view) {
      AdManager.animatePop(layout);
      // Without storage permission a click only asks for it; navigation needs another click.
      if (activity.permissionHelper.needsPermission()) {
         activity.permissionHelper.showPermissionDialog();
         return;
      }
      // When this returns true, navigation is left to the queued task; otherwise it happens
      // directly below. Exactly one path navigates.
      if (AdManager.showInterstitialAd(activity, true)) {
         AdManager.runAfterInterstitial(new OpenSelectOptionTask(this));
         return;
      }
      DashboardActivity.navigateToSelectOption(activity);

   }
}
