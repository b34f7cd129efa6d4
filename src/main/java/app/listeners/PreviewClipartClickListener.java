/*
 * Handles a tap on the layoutIcon tool in PreviewActivity. It resets the toolbar, shows the style
 * list and the effect panel, and tints the tapped icon and its label. It then fills the list with
 * stickerFiles through a fresh ImagePickerAdapter.
 */
package app.listeners;

import common.ViewUtils;

import android.view.View;

import animation.effect.birthdayvideomaker.moviemaker.Activity.PreviewActivity;

import app.adapters.ImagePickerAdapter;
import app.util.AdManager;

public class PreviewClipartClickListener implements View.OnClickListener {
    public final PreviewActivity activity;

    public PreviewClipartClickListener(PreviewActivity previewActivity) {
        activity = previewActivity;
    }

    @Override
    public void onClick(View v) {
        AdManager.animatePop(activity.layoutIcon);
        // The reset runs before the visibility and tint changes below, so those changes are
        // applied on top of it.
        PreviewActivity.triggerResetToolbar(activity);
        activity.styleList.setVisibility(View.VISIBLE);
        PreviewActivity.getEffectPanel(activity).setVisibility(View.VISIBLE);
        // The icon and label get the same two color resources that the other preview tool
        // listeners use for their selected tool.
        ViewUtils.applyTint(activity, 2131099821, activity.layoutIcon);
        ViewUtils.applyTint(activity, 2131099683, activity.layoutLabel);
        // A new ImagePickerAdapter over stickerFiles is built on every click and stored before the
        // list uses it. bindStickerPickedListener runs after the adapter is set.
        PreviewActivity.setStickerPicker(activity, new ImagePickerAdapter(activity.stickerFiles, activity));
        activity.styleList.setAdapter(PreviewActivity.getStickerPicker(activity));
        PreviewActivity.bindStickerPickedListener(activity);
    }
}
