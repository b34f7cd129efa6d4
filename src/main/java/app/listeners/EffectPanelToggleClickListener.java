/*
 * Toggles the effect overlay of the activity's frameAnimator on each click, calling hideOverlay
 * when its hidden flag is set and showOverlay otherwise.
 */
package app.listeners;

import android.view.View;

import animation.effect.birthdayvideomaker.moviemaker.Activity.SelectEffectActivity;

public class EffectPanelToggleClickListener implements View.OnClickListener {
   public final SelectEffectActivity activity;

   public EffectPanelToggleClickListener(SelectEffectActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      if (this.activity.frameAnimator.hidden) {
         this.activity.frameAnimator.hideOverlay();
      } else {
         this.activity.frameAnimator.showOverlay();
      }
   }
}
