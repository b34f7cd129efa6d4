/*
 * Rate action for the video screen's dialog. It opens the app's Google Play store listing with a
 * VIEW intent, calls saveRatePreference with false, and then dismisses the dialog.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import animation.effect.birthdayvideomaker.moviemaker.Activity.VideoViewActivity;

public class VideoViewRateDialogClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final VideoViewActivity activity;

    public VideoViewRateDialogClickListener(VideoViewActivity videoViewActivity, Dialog dialog) {
        this.activity = videoViewActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        StringBuilder stringBuilder = new StringBuilder();
        // The listing address is built by appending the package name, so it always points at the
        // running app.
        stringBuilder.append("https://play.google.com/store/apps/details?id=");
        stringBuilder.append(this.activity.getPackageName());
        // If no app can handle the address, startActivity throws before the preference is saved
        // and before the dialog is closed.
        this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(stringBuilder.toString())));
        VideoViewActivity.saveRatePreference(this.activity, Boolean.valueOf(false));
        this.dialog.dismiss();
    }
}
