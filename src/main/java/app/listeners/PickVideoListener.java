/*
 * Lets the user pick a video from the option screen. It plays a pop animation on the third option
 * layout. It then opens a system chooser for a PICK intent of any video type, or asks for storage
 * write permission if that has not been granted.
 */
package app.listeners;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import animation.effect.birthdayvideomaker.moviemaker.Activity.SelectOptionActivity;

import app.util.AdManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PickVideoListener implements View.OnClickListener {
    public final SelectOptionActivity activity;

    public PickVideoListener(SelectOptionActivity selectOptionActivity) {
        activity = selectOptionActivity;
    }

    @Override
    public void onClick(View view) {
        AdManager.animatePop(activity.optionLayoutThree);
        // Only with the storage permission granted does the video chooser open, and its result
        // uses request code 444.
        if (ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent("android.intent.action.PICK");
            intent.setType("video/*");
            activity.startActivityForResult(Intent.createChooser(intent, "Select Video"), 444);
            return;
        }
        // Without the permission, this click only makes the request, and the answer goes to the
        // activity's permission callback with request code 1. The chooser does not open here.
        ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
    }
}
