/*
 * Handler that pops effectTool, resets the preview toolbar, and then reveals two panels, textTool
 * and stickerTool. It tints effectIcon and musicLabel, in the same order as the other preview tool
 * listeners.
 */
package app.listeners;

import common.ViewUtils;

import android.view.View;

import animation.effect.birthdayvideomaker.moviemaker.Activity.PreviewActivity;

import app.util.AdManager;

public class PreviewStickerClickListener implements View.OnClickListener {
	public final PreviewActivity activity;

	public PreviewStickerClickListener (PreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
        AdManager.animatePop (activity.effectTool);
        PreviewActivity.triggerResetToolbar (activity);
		activity.textTool.setVisibility (View.VISIBLE);
		activity.stickerTool.setVisibility (View.VISIBLE);
		ViewUtils.applyTint (activity, 2131099821, activity.effectIcon);
		ViewUtils.applyTint (activity, 2131099683, activity.musicLabel);
	}
}
