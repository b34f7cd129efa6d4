package app.listeners;

import android.graphics.Bitmap;

import animation.effect.birthdayvideomaker.moviemaker.Activity.PreviewActivity;

import lb.g_2;

import mb.b_2;

/**
 * Shows a loaded image in previewImage. A non-Bitmap object throws ClassCastException.
 */
public class PreviewImageTarget extends g_2 {
    public final PreviewActivity activity;

    @Override
    public void a(Object obj, b_2 transition) {
        Bitmap bitmap = (Bitmap) obj;
        activity.previewImage.setImageBitmap(bitmap);
    }

    public PreviewImageTarget(PreviewActivity previewActivity) {
        this.activity = previewActivity;
    }
}
