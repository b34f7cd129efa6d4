/*
 * Starts saving on the effect screen. It clears the sticker selections, stops playback and hides
 * the frame preview. It then captures the bottom panel as a scaled bitmap and saves it to a temp
 * file.
 */
package app.listeners;

import android.view.View;

import animation.effect.birthdayvideomaker.moviemaker.Activity.SelectEffectActivity;

public class SelectEffectSaveClickListener implements View.OnClickListener {
    public final SelectEffectActivity activity;

    public SelectEffectSaveClickListener(SelectEffectActivity selectEffectActivity) {
        this.activity = selectEffectActivity;
    }

    @Override
    public void onClick(View view) {
        // Both sticker views are deselected before the capture. Either one may be null and is
        // skipped if so.
        if (this.activity.newsticker != null) {
            this.activity.newsticker.deselect();
        }
        if (this.activity.stickerView != null) {
            this.activity.stickerView.deselect();
        }
        this.activity.frameAnimator.showOverlay();
        if (this.activity.mediaPlayer != null) {
            this.activity.mediaPlayer.stop();
        }
        SelectEffectActivity.getFramePreview(this.activity).setVisibility(View.GONE);
        SelectEffectActivity.setCapturedBitmap(this.activity, this.activity.captureScaledView(SelectEffectActivity.getBottomPanel(this.activity)));
        SelectEffectActivity.saveTempBitmap(this.activity, SelectEffectActivity.getCapturedBitmap(this.activity));
        // saveTempBitmap runs even when the capture returned null. Only the thumbnail loader, the
        // loading dialog and the video render wait for a bitmap to exist.
        if (SelectEffectActivity.getCapturedBitmap(this.activity) != null) {
            SelectEffectActivity.getThumbLoader(this.activity).start();
            this.activity.loadingDialog.show();
            SelectEffectActivity.renderVideo(this.activity);
        }
    }
}
