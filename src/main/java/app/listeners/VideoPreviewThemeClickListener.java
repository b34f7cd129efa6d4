package app.listeners;

import common.ViewUtils;

import android.view.View;

import animation.effect.birthdayvideomaker.moviemaker.Activity.VideoPreviewActivity;

public class VideoPreviewThemeClickListener implements View.OnClickListener {
	public final VideoPreviewActivity activity;

	public VideoPreviewThemeClickListener (VideoPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick (View view) {
		// resetPanels runs first. After it, this click shows only the theme panel and tints the
		// theme icon and label.
		activity.resetPanels ();
		activity.themePanel.setVisibility (View.VISIBLE);
		ViewUtils.applyTint (activity, 2131099821, activity.themeIcon);
		ViewUtils.applyTint (activity, 2131099683, activity.themeLabel);
	}
}
