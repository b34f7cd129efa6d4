/*
 * Click handler that dismisses the dialog it was built with. The activity argument is not stored.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import animation.effect.birthdayvideomaker.moviemaker.Activity.DashboardActivity;

public class DashboardDialogDismissListener implements View.OnClickListener {
	public final Dialog dialog;

	public DashboardDialogDismissListener(final DashboardActivity activity, final Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		this.dialog.dismiss();
	}
}
