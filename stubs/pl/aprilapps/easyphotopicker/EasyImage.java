// Stand-in for pl.aprilapps.easyphotopicker.EasyImage (EasyImage 1.2.x, not served): the picker's source and
// callback types and the result helpers the app calls (the library's own restoreType and the documents/camera
// result handlers).
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import java.io.File;

/**
 * Reads the picker type and the last camera photo path from default shared preferences, and
 * reports each result through Callbacks.
 */
public class EasyImage {
    private static final String KEY_LAST_CAMERA_PHOTO = "pl.aprilapps.easyphotopicker.last_photo";
    private static final String KEY_TYPE = "pl.aprilapps.easyphotopicker.type";

    public enum ImageSource {
        GALLERY, DOCUMENTS, CAMERA
    }

    public interface Callbacks {
        void onImagePickerError(Exception e, ImageSource source, int type);

        void onImagePicked(File imageFile, ImageSource source, int type);

        void onCanceled(ImageSource source, int type);
    }

    /** The type the picker was opened with (stored by whoever opened it). */
    public static int restoreType(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(KEY_TYPE, 0);
    }

    public static void onPictureReturnedFromDocuments(Intent data, Activity activity, Callbacks callbacks) {
        try {
            File photoFile = EasyImageFiles.pickedExistingPicture(activity, data.getData());
            callbacks.onImagePicked(photoFile, ImageSource.DOCUMENTS, restoreType(activity));
        } catch (Exception e) {
            callbacks.onImagePickerError(e, ImageSource.DOCUMENTS, restoreType(activity));
        }
    }

    public static void onPictureReturnedFromCamera(Activity activity, Callbacks callbacks) {
        String path = PreferenceManager.getDefaultSharedPreferences(activity).getString(KEY_LAST_CAMERA_PHOTO, null);
        if (path == null || !new File(path).exists()) {
            callbacks.onImagePickerError(new IllegalStateException("Unable to get the picture returned from camera"),
                    ImageSource.CAMERA, restoreType(activity));
        } else {
            callbacks.onImagePicked(new File(path), ImageSource.CAMERA, restoreType(activity));
        }
        PreferenceManager.getDefaultSharedPreferences(activity).edit().remove(KEY_LAST_CAMERA_PHOTO).apply();
    }
}
