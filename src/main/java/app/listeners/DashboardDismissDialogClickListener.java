/*
 * Closes a dashboard dialog. Before dismissing it, the click calls setNewAppUpdate(true) on the
 * activity's preferences.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import animation.effect.birthdayvideomaker.moviemaker.Activity.DashboardActivity;

public class DashboardDismissDialogClickListener implements View.OnClickListener {
    public final DashboardActivity activity;
    public final Dialog dismissDialog;

    public DashboardDismissDialogClickListener(DashboardActivity dashboardActivity, Dialog dialog) {
        this.activity = dashboardActivity;
        this.dismissDialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The flag is written before the dialog closes, so one tap both records it and hides the
        // dialog.
        this.activity.prefs.setNewAppUpdate(true);
        this.dismissDialog.dismiss();
    }
}
