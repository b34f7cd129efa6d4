package app.listeners;

import common.ViewUtils;

import android.view.View;

import animation.effect.birthdayvideomaker.moviemaker.Activity.VideoPreviewActivity;

import app.adapters.ImagePickerAdapter;

public class VideoPreviewLoadClickListener implements View.OnClickListener {
	public final VideoPreviewActivity activity;

	public VideoPreviewLoadClickListener(VideoPreviewActivity videoPreviewActivity) {
		this.activity = videoPreviewActivity;
	}

	@Override
	public void onClick (View view) {
		activity.resetPanels();
		ViewUtils.applyTint(this.activity, 2131099821, this.activity.borderIcon);
		ViewUtils.applyTint(this.activity, 2131099683, this.activity.borderLabel);
		this.activity.layoutEffect.setVisibility(View.VISIBLE);
		VideoPreviewActivity videoPreviewActivity = this.activity;
		// Every click builds a new ImagePickerAdapter over stickers and replaces the grid's
		// adapter. The theme listener is set up only after the adapter is attached.
		videoPreviewActivity.themeSource = new ImagePickerAdapter(this.activity.stickers, videoPreviewActivity);
		this.activity.musicList.setAdapter(this.activity.themeSource);
		this.activity.initThemeListener();
	}
}
