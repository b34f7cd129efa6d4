package app.listeners;

import common.ViewUtils;

import android.view.View;

import animation.effect.birthdayvideomaker.moviemaker.Activity.VideoPreviewActivity;

public class VideoPreviewBorderClickListener implements View.OnClickListener {
	public final VideoPreviewActivity activity;
	
	public VideoPreviewBorderClickListener (final VideoPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// After resetPanels, this click shows only the border panel, with the border icon and label
		// tinted.
		activity.resetPanels ();
		ViewUtils.applyTint (activity, 2131099821, activity.borderIcon);
		ViewUtils.applyTint (activity, 2131099683, activity.borderLabel);
		activity.borderPanel.setVisibility (View.VISIBLE);
	}
}
