package app.listeners;

import android.view.View;

import common.ViewUtils;

import animation.effect.birthdayvideomaker.moviemaker.R;
import animation.effect.birthdayvideomaker.moviemaker.Activity.SelectEffectActivity;

/**
 * Resets all panels, then tints the fifth tab's icon and label and shows borderPanel.
 */
public class SelectEffectBorderClickListener implements View.OnClickListener {
   public final SelectEffectActivity activity;

   public SelectEffectBorderClickListener(SelectEffectActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      // Reset first so only this tab stays tinted and only borderPanel is visible afterwards.
      this.activity.resetPanels();
      ViewUtils.applyTint(this.activity, R.color.colorTextWhite, this.activity.borderIcon);
      ViewUtils.applyTint(this.activity, R.color.colorLifeAccent, this.activity.borderLabel);
      this.activity.borderPanel.setVisibility(View.VISIBLE);
   }
}
