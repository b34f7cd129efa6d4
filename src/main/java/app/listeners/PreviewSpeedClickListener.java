/*
 * Handler that pops filterTool, resets the preview toolbar, reveals trimTool, and tints textIcon
 * and trimLabel, in the same order as the other preview tool listeners.
 */
package app.listeners;

import common.ViewUtils;

import android.view.View;

import animation.effect.birthdayvideomaker.moviemaker.Activity.PreviewActivity;

import app.util.AdManager;

public class PreviewSpeedClickListener implements View.OnClickListener {
	public final PreviewActivity activity;

	public PreviewSpeedClickListener (PreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
        AdManager.animatePop (activity.filterTool);
		PreviewActivity.triggerResetToolbar (activity);
		activity.trimTool.setVisibility (View.VISIBLE);
		ViewUtils.applyTint (activity, 2131099821, activity.textIcon);
		ViewUtils.applyTint (activity, 2131099683, activity.trimLabel);
	}
}
