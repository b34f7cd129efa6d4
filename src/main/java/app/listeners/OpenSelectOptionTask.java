package app.listeners;

import animation.effect.birthdayvideomaker.moviemaker.Activity.DashboardActivity;

import app.util.AdManager;

import app.tasks.AbstractAction;

/**
 * Action queued by DashboardTryNowClickListener; navigates to the
 * select-option screen.
 */
public class OpenSelectOptionTask extends AbstractAction {
   public final DashboardTryNowClickListener owner;

   public OpenSelectOptionTask(DashboardTryNowClickListener owner) {
      this.owner = owner;
   }

   /**
    * DashboardTryNowClickListener hands this to AdManager.runAfterInterstitial, so it runs after the interstitial.
    */
   @Override
   public void execute() {
      AdManager.showInterstitialAd(this.owner.activity, false);
      DashboardActivity.navigateToSelectOption(this.owner.activity);
   }
}
