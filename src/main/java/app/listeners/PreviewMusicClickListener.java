/*
 * Stops any playing audio, resets the preview toolbar, tints the trim tab's icon and the effect
 * label, then opens the audio picker.
 */
package app.listeners;

import android.media.MediaPlayer;
import android.view.View;

import common.ViewUtils;

import animation.effect.birthdayvideomaker.moviemaker.R;
import animation.effect.birthdayvideomaker.moviemaker.Activity.PreviewActivity;

import app.util.AdManager;

/**
 * Click listener that stops media playback, resets the toolbar,
 * tints the selected tab and switches the preview to this tool.
 */
public class PreviewMusicClickListener implements View.OnClickListener {
   public final PreviewActivity activity;

   public PreviewMusicClickListener(PreviewActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      MediaPlayer player = activity.mediaPlayer;
      // mediaPlayer can be null; the stop is skipped then and the rest of the click still runs.
      if (player != null) {
         player.stop();
      }

      AdManager.animatePop(activity.trimTool);
      // The reset runs before both tints, so it cannot undo them.
      PreviewActivity.triggerResetToolbar(activity);
      ViewUtils.applyTint(activity, R.color.colorTextWhite, activity.trimIcon);
      ViewUtils.applyTint(activity, R.color.colorLifeAccent, activity.effectLabel);
      PreviewActivity.triggerAudioPicker(activity);
   }
}
