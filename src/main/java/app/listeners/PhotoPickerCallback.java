/*
 * Handles EasyImage picker results for SelectOptionActivity. A picked file is saved as the
 * activity's temp file and then sent to cropping. Cropping starts at once, or it waits in a
 * SelectOptionTask that runs after an interstitial ad when one is shown. When a camera capture is
 * cancelled, the photo file whose path EasyImage stored in default shared preferences is deleted.
 * Errors are only printed.
 */
package app.listeners;

import android.preference.PreferenceManager;

import animation.effect.birthdayvideomaker.moviemaker.Activity.SelectOptionActivity;

import app.util.AdManager;

import java.io.File;
import java.util.Collections;

import pl.aprilapps.easyphotopicker.EasyImage;

public class PhotoPickerCallback implements EasyImage.Callbacks {
    public final SelectOptionActivity activity;

    @Override
    public void onCanceled(EasyImage.ImageSource source, int i) {
        // Only camera cancels are cleaned up. A null path or a missing file is skipped.
        if (source == EasyImage.ImageSource.CAMERA) {
            File file;
            String path = PreferenceManager.getDefaultSharedPreferences(activity).
                    getString("pl.aprilapps.easyphotopicker.last_photo", null);
            if (path != null && (file = new File(path)).exists()) {
                file.delete();
            }
        }
    }

    public PhotoPickerCallback(SelectOptionActivity selectOptionActivity) {
        this.activity = selectOptionActivity;
    }

    @Override
    public void onImagePicked(File file, EasyImage.ImageSource source, int i) {
        SelectOptionActivity.setTempFile(activity, file);
        // When showInterstitialAd returns true, cropping waits for the task, and the return stops
        // cropping from starting twice.
        if (AdManager.showInterstitialAd(activity, true)) {
            AdManager.runAfterInterstitial(new SelectOptionTask(this));
            return;
        }
        // getTempFile reads back the file stored above, and crop receives it as a one-element
        // list.
        SelectOptionActivity.startCropFor(activity,
                Collections.singletonList(SelectOptionActivity.getTempFile(activity)));
    }

    @Override
    public void onImagePickerError(Exception ex, EasyImage.ImageSource source, int i) {
        ex.printStackTrace();
    }
}
