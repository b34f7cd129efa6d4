package app.listeners;

import android.app.Dialog;
import android.view.View;

import animation.effect.birthdayvideomaker.moviemaker.Activity.DashboardActivity;

/**
 * Click listener that dismisses the dialog, triggers garbage
 * collection, and finishes all activities to exit the app.
 */
public class ExitAppClickListener implements View.OnClickListener {
   public final DashboardActivity activity;
   public final Dialog dialog;

   public ExitAppClickListener(DashboardActivity activity, Dialog dialog) {
      this.activity = activity;
      this.dialog = dialog;
   }

   @Override
   public void onClick(View view) {
      // Dismiss first so the dialog is not left attached to a finishing activity.
      this.dialog.dismiss();
      System.gc();
      // finishAffinity finishes this activity and all below it in the task that share its
      // affinity.
      this.activity.finishAffinity();
   }
}
