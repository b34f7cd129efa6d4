/*
 * Switches the effect screen to its music option. It shows the overlay, stops the player if there
 * is one, resets the panels, tints the music icon and label, and then opens the audio picker
 * through openAudio.
 */
package app.listeners;

import android.view.View;

import animation.effect.birthdayvideomaker.moviemaker.Activity.SelectEffectActivity;
import animation.effect.birthdayvideomaker.moviemaker.R;

import common.ViewUtils;

public class SelectEffectMusicClickListener implements View.OnClickListener {
    public final SelectEffectActivity activity;

    public SelectEffectMusicClickListener(SelectEffectActivity selectEffectActivity) {
        this.activity = selectEffectActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.frameAnimator.showOverlay();
        if (this.activity.mediaPlayer != null) {
            this.activity.mediaPlayer.stop();
        }
        // Tinting comes after resetPanels, the same order the sticker and theme buttons use.
        this.activity.resetPanels();
        ViewUtils.applyTint(this.activity, R.color.colorPrimary, this.activity.musicIcon);
        ViewUtils.applyTint(this.activity, R.color.black, this.activity.musicLabel);
        SelectEffectActivity.openAudio(this.activity);
    }
}
