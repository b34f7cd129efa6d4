/*
 * Checks and requests the storage read and write permissions at runtime on Android 6.0 (API 23)
 * and later. needsPermission tests only the write permission. showPermissionDialog shows a
 * non-cancelable explanation whose single button calls requestStoragePermission and clears the
 * "marshmallow_permission_check" preference flag. Below API 23 nothing is requested and
 * needsPermission reports false, because those permissions are granted at install time.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;

import animation.effect.birthdayvideomaker.moviemaker.R;

public class PermissionHelper {
    /**
     * Both storage permissions are requested together in one system prompt.
     */
    public static final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    public SharedPreferences prefs;
    public Context context;


    public PermissionHelper(Context context) {
        this.context = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public boolean needsPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
        } else {
            return false;
        }
    }


    /**
     * context must be an Activity. The result comes back to that activity with request code 1.
     */
    public final void requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ((Activity) context).requestPermissions(PERMISSIONS, 1);
        }
    }

    public void showPermissionDialog() {

        new AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setTitle(R.string.m_storage_rqd)
                .setMessage(R.string.act_storage_permission_expl)
                .setPositiveButton(R.string.IAA_roger, new PermissionDialogClickListener())
                .setCancelable(false)
                .create()
                .show();

    }

    /**
     * Static accessor that the inner click listener uses to reach prefs; requestPermissionFrom
     * below plays the same role for requestStoragePermission.
     */
    public static SharedPreferences getPrefs(PermissionHelper helper) {

        return helper.prefs;
    }

    class PermissionDialogClickListener implements DialogInterface.OnClickListener {

        public PermissionDialogClickListener() {
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            requestPermissionFrom(PermissionHelper.this);
            // The flag is written as soon as the permission prompt has been requested, not after
            // the user answers it.
            getPrefs(PermissionHelper.this).edit().putBoolean("marshmallow_permission_check", false).commit();
        }
    }


    public static void requestPermissionFrom(PermissionHelper helper) {
        helper.requestStoragePermission();
    }
}
