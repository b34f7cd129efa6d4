/*
 * Opens the sticker store only when a network is available. Otherwise a short toast asks the user
 * to check the connection.
 */
package app.listeners;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import animation.effect.birthdayvideomaker.moviemaker.Activity.SelectEffectActivity;

import app.util.AppUtils;

public class SelectEffectStickerStoreClickListener implements View.OnClickListener {
    public final SelectEffectActivity activity;

    public SelectEffectStickerStoreClickListener(SelectEffectActivity selectEffectActivity) {
        this.activity = selectEffectActivity;
    }

    @Override
    public void onClick(View view) {
        if (AppUtils.isNetworkAvailable((Context) this.activity)) {
            // The overlay is shown before openStickerStore runs, and the return skips the offline
            // toast.
            this.activity.frameAnimator.showOverlay();
            SelectEffectActivity.openStickerStore(this.activity);
            return;
        }
        Toast.makeText(this.activity, "Please check your internet connection..", Toast.LENGTH_SHORT).show();
    }
}
