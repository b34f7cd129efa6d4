package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import animation.effect.birthdayvideomaker.moviemaker.Activity.DashboardActivity;
import animation.effect.birthdayvideomaker.moviemaker.Activity.ExitAppActivity;
import animation.effect.birthdayvideomaker.moviemaker.MyApplication;

import app.util.AdManager;
import app.util.AppUtils;

/**
 * Click listener that handles "More Apps" navigation.
 * If the local MyApplication.moreApps list has entries, opens
 * ExitAppActivity with the isFromMoreApps flag; otherwise
 * falls back to the Play Store developer page.
 * Requires network connectivity.
 */
public class DashboardMoreAppsClickListener implements View.OnClickListener {
   public final DashboardActivity activity;
   public final RelativeLayout layout;

   public DashboardMoreAppsClickListener(DashboardActivity activity, RelativeLayout layout) {
      this.activity = activity;
      this.layout = layout;
   }

   @Override
   public void onClick(View view) {
      // The pop animation plays whether or not the device is online.
      AdManager.animatePop(layout);
      // Connectivity is checked first, so even the in-app list needs a network connection.
      if (AppUtils.isNetworkAvailable((Context) activity)) {
         // A non-empty moreApps opens ExitAppActivity with isFromMoreApps set to true. An empty
         // list opens the store developer page instead.
         if (MyApplication.moreApps.size() > 0) {
            Intent openExitActivity = new Intent(activity, ExitAppActivity.class);
            openExitActivity.putExtra("isFromMoreApps", true);
            activity.startActivity(openExitActivity);
         } else {
            // If no app can handle the page, nothing opens.
            try {
               activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/developer?id=Example.Studio")));
            } catch (ActivityNotFoundException e) {
               e.printStackTrace();
            }
         }
      } else {
         // When offline no screen opens; only this short toast is shown.
         Toast.makeText(activity, "Your device is not connected to internet, Please make sure you have internet connection!", Toast.LENGTH_SHORT).show();
      }
   }
}
