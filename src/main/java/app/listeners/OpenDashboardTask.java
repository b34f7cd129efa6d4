package app.listeners;

import animation.effect.birthdayvideomaker.moviemaker.Activity.DashboardActivity;

import app.util.AdManager;

import app.tasks.AbstractAction;

/**
 * Action queued by AdGateClickListener; navigates to the
 * select-option screen.
 */
public class OpenDashboardTask extends AbstractAction {
   public final AdGateClickListener owner;

   public OpenDashboardTask(AdGateClickListener owner) {
      this.owner = owner;
   }

   /**
    * AdGateClickListener hands this to AdManager.runAfterInterstitial, so it runs after the interstitial.
    */
   @Override
   public void execute() {
      AdManager.showInterstitialAd(this.owner.activity, false);
      DashboardActivity.navigateToSelectOption(this.owner.activity);
   }
}
