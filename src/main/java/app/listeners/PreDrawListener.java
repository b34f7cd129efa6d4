/*
 * A one-shot hook that runs before previewImage is next drawn. It reads the measured height and
 * width but discards both values.
 */
package app.listeners;

import android.view.ViewTreeObserver;

import animation.effect.birthdayvideomaker.moviemaker.Activity.PreviewActivity;

public class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final PreviewActivity activity;

    public PreDrawListener(PreviewActivity previewActivity) {
        activity = previewActivity;
    }

    @Override
    public boolean onPreDraw() {
        // Removing itself first means this runs only once. Returning true lets the current draw go
        // ahead.
        activity.previewImage.getViewTreeObserver().removeOnPreDrawListener(this);
        activity.previewImage.getMeasuredHeight();
        activity.previewImage.getMeasuredWidth();
        return true;
    }
}
