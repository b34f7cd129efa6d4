/*
 * Scan-completion callback for the gallery's media scans. It takes no action with the path or uri
 * it receives, and the constructor keeps nothing from the activity passed in.
 */
package app.listeners;

import android.media.MediaScannerConnection;
import android.net.Uri;

import animation.effect.birthdayvideomaker.moviemaker.Activity.GalleryActivity;

public class GalleryScanListener implements MediaScannerConnection.OnScanCompletedListener {
    @Override
    public void onScanCompleted(String path, Uri uri) {
    }

    public GalleryScanListener(GalleryActivity galleryActivity) {
    }
}
