package app.listeners;

import common.ViewUtils;

import android.view.View;

import animation.effect.birthdayvideomaker.moviemaker.Activity.VideoPreviewActivity;

import app.adapters.ImagePickerAdapter;

public class VideoPreviewStickerClickListener implements View.OnClickListener {
	public final VideoPreviewActivity activity;

	public VideoPreviewStickerClickListener(VideoPreviewActivity videoPreviewActivity) {
		this.activity = videoPreviewActivity;
	}

	@Override
	public void onClick (View view) {
		activity.resetPanels();
		ViewUtils.applyTint(this.activity, 2131099821, this.activity.stickerIcon);
		ViewUtils.applyTint(this.activity, 2131099683, this.activity.stickerLabel);
		this.activity.stickerPanel.setVisibility(View.VISIBLE);
		// Every click builds a new ImagePickerAdapter over stickers and replaces the grid's
		// adapter. The picker's listener is set up only after the adapter is attached.
		this.activity.stickerPicker = new ImagePickerAdapter(this.activity.stickers, this.activity);
		this.activity.stickerGrid.setAdapter(this.activity.stickerPicker);
		this.activity.initStickerPickerListener();
	}
}
