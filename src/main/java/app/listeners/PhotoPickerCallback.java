package app.listeners;

import android.preference.PreferenceManager;

import animation.effect.birthdayvideomaker.moviemaker.Activity.SelectOptionActivity;
import animation.effect.birthdayvideomaker.moviemaker.MyApplication;

import app.util.AdManager;

import java.io.File;
import java.util.Collections;

import md.a_2;
import md.b_2;

/**
 * Receives the photo picker's results for SelectOptionActivity.
 */
public class PhotoPickerCallback implements a_2 {
    public final SelectOptionActivity activity;

    @Override
    public void a(b_2 source, int i) {
        // For CAMERA only, this deletes the file saved under last_photo if it exists. A missing
        // preference does nothing.
        if (source == b_2.CAMERA) {
            File file;
            String str = PreferenceManager.getDefaultSharedPreferences(activity).
                    getString("pl.aprilapps.easyphotopicker.last_photo", null);
            if (str != null && (file = new File(str)).exists()) {
                file.delete();
            }
        }
    }

    public PhotoPickerCallback(SelectOptionActivity selectOptionActivity) {
        this.activity = selectOptionActivity;
    }

    @Override
    public void a(File file, b_2 source, int i) {
        // The file is stored first because both paths below read it back through getTempFile. If
        // an ad shows, cropping is deferred to SelectOptionTask.
        SelectOptionActivity.setTempFile(activity, file);
        if (AdManager.showInterstitialAd(activity, true)) {
            MyApplication.taskRunner.execute(new SelectOptionTask(this));
            return;
        }
        SelectOptionActivity selectOptionActivity = activity;
        SelectOptionActivity.startCropFor(selectOptionActivity,
                Collections.singletonList(SelectOptionActivity.getTempFile(selectOptionActivity)));
    }

    @Override
    public void a(Exception ex, b_2 source, int i) {
        // Errors are only logged.
        ex.printStackTrace();
    }
}
