/*
 * Opens the theme store only when a network is available. With no connection it shows a short
 * toast asking the user to check it.
 */
package app.listeners;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import animation.effect.birthdayvideomaker.moviemaker.Activity.SelectEffectActivity;

import app.util.AppUtils;

public class SelectEffectStoreClickListener implements View.OnClickListener {
    public final SelectEffectActivity activity;

    public SelectEffectStoreClickListener(SelectEffectActivity selectEffectActivity) {
        this.activity = selectEffectActivity;
    }

    @Override
    public void onClick(View view) {
        if (AppUtils.isNetworkAvailable((Context) this.activity)) {
            this.activity.frameAnimator.showOverlay();
            SelectEffectActivity.openThemeStore(this.activity);
            return;
        }
        // This toast uses the activity's myApplication object as its context, whereas the sticker
        // store toast uses the activity.
        Toast.makeText(this.activity.myApplication, "Please check your internet connection..", Toast.LENGTH_SHORT).show();
    }
}
