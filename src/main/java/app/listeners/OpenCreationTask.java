package app.listeners;

import animation.effect.birthdayvideomaker.moviemaker.Activity.DashboardActivity;

import app.util.AdManager;

import app.tasks.AbstractAction;

/**
 * Action queued by DashboardCreateClickListener; opens the
 * creation screen.
 */
public class OpenCreationTask extends AbstractAction {
   public final DashboardCreateClickListener owner;

   public OpenCreationTask(DashboardCreateClickListener owner) {
      this.owner = owner;
   }

   /**
    * Runs after the ad, through AdManager.runAfterInterstitial from DashboardCreateClickListener.
    */
   @Override
   public void execute() {
      AdManager.showInterstitialAd(this.owner.activity, false);
      DashboardActivity.openCreation(this.owner.activity);
   }
}
