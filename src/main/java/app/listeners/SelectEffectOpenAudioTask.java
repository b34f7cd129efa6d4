/*
 * Calls AdManager.showInterstitialAd with false, then starts audio_activity_tab for a result.
 */
package app.listeners;

import android.content.Intent;

import animation.effect.birthdayvideomaker.moviemaker.Activity.SelectEffectActivity;
import animation.effect.birthdayvideomaker.moviemaker.music.audio_activity_tab;

import app.util.AdManager;

import app.tasks.AbstractAction;

public class SelectEffectOpenAudioTask extends AbstractAction {
   public final SelectEffectActivity activity;

   public SelectEffectOpenAudioTask(SelectEffectActivity activity) {
      this.activity = activity;
   }

   @Override
   public void execute() {
      AdManager.showInterstitialAd(this.activity, false);
      // Request code 101 identifies this audio pick when the activity's onActivityResult receives
      // it.
      this.activity.startActivityForResult(new Intent(this.activity, audio_activity_tab.class), 101);
   }
}
