/*
 * Opens the sticker panel. It resets the panels, tints the sticker icon and label, and shows the
 * panel. It then builds an ImagePickerAdapter over the activity's category files, stores it on the
 * activity, sets it on the sticker grid, and attaches the image-selected listener.
 */
package app.listeners;

import android.view.View;

import animation.effect.birthdayvideomaker.moviemaker.Activity.SelectEffectActivity;
import animation.effect.birthdayvideomaker.moviemaker.R;

import app.adapters.ImagePickerAdapter;
import common.ViewUtils;

public class SelectEffectStickerClickListener implements View.OnClickListener {
    public final SelectEffectActivity activity;

    public SelectEffectStickerClickListener(SelectEffectActivity selectEffectActivity) {
        this.activity = selectEffectActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.resetPanels();
        ViewUtils.applyTint(this.activity, R.color.colorPrimary, this.activity.stickerIcon);
        ViewUtils.applyTint(this.activity, R.color.black, this.activity.stickerLabel);
        this.activity.stickerPanel.setVisibility(View.VISIBLE);
        // A new adapter is built on every tap, so the grid shows categoryFiles as they are at that
        // moment.
        SelectEffectActivity.setStickerPicker(this.activity, new ImagePickerAdapter(this.activity.categoryFiles, this.activity));
        this.activity.stickerGrid.setAdapter(SelectEffectActivity.getStickerPicker(this.activity));
        // attachImageSelectedListener is called last, after the adapter has been both stored and
        // set on the grid.
        SelectEffectActivity.attachImageSelectedListener(this.activity);
    }
}
