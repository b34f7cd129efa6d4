package app.listeners;

import common.ViewUtils;

import android.view.View;

import animation.effect.birthdayvideomaker.moviemaker.Activity.VideoPreviewActivity;

public class VideoPreviewPanelClickListener implements View.OnClickListener {
	public final VideoPreviewActivity activity;
	
	public VideoPreviewPanelClickListener (final VideoPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// After resetPanels, this click shows only the music panel, with the filter icon and label
		// tinted.
		activity.resetPanels ();
		ViewUtils.applyTint (activity, 2131099821, activity.filterIcon);
		ViewUtils.applyTint (activity, 2131099683, activity.filterLabel);
		activity.layoutEffect2.setVisibility (View.VISIBLE);
	}
}
