package app.listeners;

import common.ViewUtils;

import android.content.SharedPreferences;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import animation.effect.birthdayvideomaker.moviemaker.Activity.DashboardActivity;

/**
 * Click listener that opens the Play Store listing for rating,
 * persists the "rated" flag in shared preferences, and dismisses the dialog.
 */
public class RateAppClickListener implements View.OnClickListener {
   public final DashboardActivity activity;
   public final Dialog dialog;

   /**
    * The store page opens first; the flag is written even if the user never rates.
    */
   @Override
   public void onClick(View view) {
      Intent openMarketIntent = new Intent("android.intent.action.VIEW",
         Uri.parse(ViewUtils.text("https://play.google.com/store/apps/details?id=").append(activity.getPackageName()).toString()));
      activity.startActivity(openMarketIntent);

      // Written to the dashboard's prefs, where the rate dialog reads "RateDialog".
      SharedPreferences.Editor editor = activity.prefs.preferences.edit();
      editor.putBoolean("RateDialog", true);
      // commit() writes synchronously, so "RateDialog" is stored before the dialog closes.
      editor.commit();
      dialog.dismiss();
   }

   public RateAppClickListener(DashboardActivity activity, Dialog dialog) {
      this.activity = activity;
      this.dialog = dialog;
   }
}
