/*
 * A Glide target that places the loaded image into the preview activity's previewImage as soon as
 * the load finishes.
 */
package app.listeners;

import android.graphics.Bitmap;

import animation.effect.birthdayvideomaker.moviemaker.Activity.PreviewActivity;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.transition.Transition;

public class PreviewImageTarget extends SimpleTarget {
    public final PreviewActivity activity;

    @Override
    public void onResourceReady(Object resource, Transition transition) {
        // The cast requires the request to load a Bitmap. Any other resource type would throw
        // ClassCastException.
        activity.previewImage.setImageBitmap((Bitmap) resource);
    }

    public PreviewImageTarget(PreviewActivity previewActivity) {
        this.activity = previewActivity;
    }
}
