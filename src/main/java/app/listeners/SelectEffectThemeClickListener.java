/*
 * Shows the theme panel and marks the theme option as chosen, with its icon tinted in the primary
 * colour and its label black after resetPanels. Unlike the music and text buttons, it leaves the
 * overlay and the player as they are.
 */
package app.listeners;

import android.view.View;

import animation.effect.birthdayvideomaker.moviemaker.Activity.SelectEffectActivity;
import animation.effect.birthdayvideomaker.moviemaker.R;

import common.ViewUtils;

public class SelectEffectThemeClickListener implements View.OnClickListener {
    public final SelectEffectActivity activity;

    public SelectEffectThemeClickListener(SelectEffectActivity selectEffectActivity) {
        this.activity = selectEffectActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.resetPanels();
        this.activity.themePanel.setVisibility(View.VISIBLE);
        ViewUtils.applyTint(this.activity, R.color.colorPrimary, this.activity.themeIcon);
        ViewUtils.applyTint(this.activity, R.color.black, this.activity.themeLabel);
    }
}
