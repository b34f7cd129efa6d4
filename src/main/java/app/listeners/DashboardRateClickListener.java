/*
 * Rate-button handler: it dismisses the dialog, records in the activity's prefs that
 * setNewAppUpdate was chosen, then opens the given URL with a VIEW intent.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import animation.effect.birthdayvideomaker.moviemaker.Activity.DashboardActivity;

public class DashboardRateClickListener implements View.OnClickListener {
    public final DashboardActivity activity;
    public final Dialog dialog;
    public final String url;

    public DashboardRateClickListener(DashboardActivity activity, Dialog dialog, String url) {
        this.activity = activity;
        this.dialog = dialog;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        // The flag is stored before startActivity, so it stays set even if launching the intent
        // throws.
        this.activity.prefs.setNewAppUpdate(true);
        this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(this.url)));
    }
}
