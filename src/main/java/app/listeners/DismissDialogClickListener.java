package app.listeners;

import android.app.Dialog;
import android.view.View;

import animation.effect.birthdayvideomaker.moviemaker.Activity.DashboardActivity;

/**
 * Click listener that dismisses a dialog without performing any
 * other action.
 */
public class DismissDialogClickListener implements View.OnClickListener {
   /**
    * Only the dialog is kept; the constructor does not store its activity argument.
    */
   public final Dialog dialog;

   public DismissDialogClickListener(DashboardActivity activity, Dialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void onClick(View view) {
      this.dialog.dismiss();
   }
}
