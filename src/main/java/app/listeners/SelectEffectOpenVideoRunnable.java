package app.listeners;

import android.content.Intent;

import animation.effect.birthdayvideomaker.moviemaker.Activity.SelectEffectActivity;
import animation.effect.birthdayvideomaker.moviemaker.Activity.VideoViewActivity;

import app.util.AdManager;

/**
 * Runnable that dismisses the loading dialog and opens the
 * VideoViewActivity with the exported file path, going through an
 * interstitial ad first when one is shown.
 */
public class SelectEffectOpenVideoRunnable implements Runnable {
   public final SelectEffectActivity activity;
   public final String filePath;

   public SelectEffectOpenVideoRunnable(SelectEffectActivity activity, String filePath) {
      this.activity = activity;
      this.filePath = filePath;
   }

   @Override
   public void run() {
      // Dismissed first in both branches, so the dialog is not left up behind the ad or the
      // viewer.
      this.activity.loadingDialog.dismiss();

      // A true result leaves the launch and finish to OpenVideoAndFinishTask. The else branch
      // repeats those steps inline, so keep both in step: same extra key, finish after start.
      if (AdManager.showInterstitialAd(this.activity, true)) {
         AdManager.runAfterInterstitial(new OpenVideoAndFinishTask(this));
      } else {
         Intent openVideoActivity = new Intent(this.activity, VideoViewActivity.class);
         openVideoActivity.putExtra("filepath", this.filePath);
         this.activity.startActivity(openVideoActivity);
         this.activity.finish();
      }
   }
}
