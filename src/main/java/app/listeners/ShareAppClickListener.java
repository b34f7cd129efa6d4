/*
 * Animates the tapped layout, then offers a plain-text share of the app's store link, built from
 * the package name, through the system chooser.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import animation.effect.birthdayvideomaker.moviemaker.Activity.DashboardActivity;

import app.util.AdManager;

public class ShareAppClickListener implements View.OnClickListener {
   public final DashboardActivity activity;
   public final RelativeLayout layout;

   public ShareAppClickListener(DashboardActivity activity, RelativeLayout layout) {
      this.activity = activity;
      this.layout = layout;
   }

   @Override
   public void onClick(View view) {
      AdManager.animatePop(this.layout);
      String shareMessage = "Downlaod App : https://play.google.com/store/apps/details?id=" + this.activity.getPackageName();
      Intent shareIntent = new Intent("android.intent.action.SEND");
      shareIntent.setType("text/plain");
      shareIntent.putExtra("android.intent.extra.TEXT", shareMessage);
      // The chooser lets the user pick the target app on each share; the message travels in
      // EXTRA_TEXT.
      this.activity.startActivity(Intent.createChooser(shareIntent, "Share Using"));
   }
}
