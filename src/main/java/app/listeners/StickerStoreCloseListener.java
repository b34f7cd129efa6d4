/*
 * A click listener that closes the sticker store by finishing StickerStoreActivity, which returns
 * to the screen beneath it.
 */
package app.listeners;

import android.view.View;

import animation.effect.birthdayvideomaker.moviemaker.Activity.StickerStoreActivity;

public class StickerStoreCloseListener implements View.OnClickListener {
    public final StickerStoreActivity activity;

    public StickerStoreCloseListener(StickerStoreActivity stickerStoreActivity) {
        activity = stickerStoreActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
