package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;

import animation.effect.birthdayvideomaker.moviemaker.Activity.DashboardActivity;

import common.ViewUtils;

import app.util.AdManager;

/**
 * Click listener that opens the app's store page through the market
 * scheme, falling back to the web store URL if no app can handle it.
 */
public class MarketRateClickListener implements View.OnClickListener {
   public final DashboardActivity activity;
   public final RelativeLayout layout;

   public MarketRateClickListener(DashboardActivity activity, RelativeLayout layout) {
      this.activity = activity;
      this.layout = layout;
   }

   @Override
   public void onClick(View view) {
      AdManager.animatePop(layout);
      // The market: scheme is tried first; it needs an installed app that handles it.
      Uri marketUri = Uri.parse("market://details?id=" + activity.getPackageName());
      Intent openMarketIntent = new Intent("android.intent.action.VIEW", marketUri);
      // These flags are added only to the market intent; the web fallback gets no flags.
      openMarketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
      try {
         activity.startActivity(openMarketIntent);
         return;
      } catch (ActivityNotFoundException e) {
         activity.startActivity(
            new Intent("android.intent.action.VIEW", Uri.parse(ViewUtils.text("http://play.google.com/store/apps/details?id=").append(activity.getPackageName()).toString())));
         return;
      }

   }
}
