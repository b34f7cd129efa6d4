/*
 * Opens the system image picker from the option screen. After the pop animation it stores picker
 * type 0 under EasyImage's preference key. It then launches ACTION_PICK over external image media,
 * and the result comes back to the activity with request code 7458.
 */
package app.listeners;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;

import animation.effect.birthdayvideomaker.moviemaker.Activity.SelectOptionActivity;

import app.util.AdManager;

public class PickImageListener implements View.OnClickListener {
    public final SelectOptionActivity activity;

    public PickImageListener(SelectOptionActivity selectOptionActivity) {
        activity = selectOptionActivity;
    }

    @Override
    public void onClick(View v) {
        AdManager.animatePop(activity.optionLayoutOne);

        // commit writes synchronously, so the type is stored before the picker opens.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("pl.aprilapps.easyphotopicker.type", 0).commit();
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, 7458);
    }
}
