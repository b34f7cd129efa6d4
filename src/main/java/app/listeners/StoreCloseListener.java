/*
 * A click listener that closes the store by finishing StoreActivity, which returns to whichever
 * screen started it.
 */
package app.listeners;

import android.view.View;

import animation.effect.birthdayvideomaker.moviemaker.Activity.StoreActivity;

public class StoreCloseListener implements View.OnClickListener {
    public final StoreActivity activity;

    public StoreCloseListener(StoreActivity storeActivity) {
        activity = storeActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
