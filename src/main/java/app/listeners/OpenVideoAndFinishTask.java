package app.listeners;

import android.content.Intent;

import animation.effect.birthdayvideomaker.moviemaker.Activity.VideoViewActivity;

import app.util.AdManager;

import app.tasks.AbstractAction;

/**
 * Action queued by SelectEffectOpenVideoRunnable.
 * Opens the exported video in VideoViewActivity and finishes
 * the current SelectEffectActivity.
 */
public class OpenVideoAndFinishTask extends AbstractAction {
   public final SelectEffectOpenVideoRunnable owner;

   public OpenVideoAndFinishTask(SelectEffectOpenVideoRunnable owner) {
      this.owner = owner;
   }

   /**
    * Runs after the ad, through AdManager.runAfterInterstitial.
    */
   @Override
   public void execute() {
      AdManager.showInterstitialAd(this.owner.activity, false);
      Intent intent = new Intent(this.owner.activity, VideoViewActivity.class);
      // The "filepath" key must match the direct path in SelectEffectOpenVideoRunnable and what
      // VideoViewActivity reads.
      intent.putExtra("filepath", this.owner.filePath);
      this.owner.activity.startActivity(intent);
      // Finished after the launch so going back from the viewer skips the effect screen.
      this.owner.activity.finish();
   }
}
