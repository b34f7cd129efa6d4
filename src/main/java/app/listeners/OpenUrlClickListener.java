/*
 * Opens the store link held at a fixed index of the dashboard's storeUrls array with a VIEW
 * intent.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import animation.effect.birthdayvideomaker.moviemaker.Activity.DashboardActivity;

/**
 * Click listener that opens the URL at the given index of the
 * activity's storeUrls.
 */
public class OpenUrlClickListener implements View.OnClickListener {
   public final DashboardActivity activity;
   public final int index;

   public OpenUrlClickListener(DashboardActivity activity, int index) {
      this.activity = activity;
      this.index = index;
   }

   @Override
   public void onClick(View view) {
      // The array is read at click time, so an index outside its bounds throws
      // ArrayIndexOutOfBoundsException here.
      String url = activity.storeUrls[index];
      Intent intent = new Intent("android.intent.action.VIEW");
      intent.setData(Uri.parse(url));
      activity.startActivity(intent);
   }
}
