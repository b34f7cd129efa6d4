/*
 * Scan-completion callback that deletes the scanned item through the content resolver.
 */
package app.listeners;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

public final class MediaScanDeleteListener implements MediaScannerConnection.OnScanCompletedListener {
    public final Context context;
    public MediaScanDeleteListener(Context context) {
        this.context = context;
    }
    @Override
    public void onScanCompleted(String path, Uri uri) {
        try {
            // It tries the returned content Uri first. If that throws, it retries with the file
            // path parsed as a Uri. Errors from both tries are only printed, so none leave the
            // callback.
            context.getContentResolver().delete(uri, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                context.getContentResolver().delete(Uri.parse(path), null, null);
            } catch (Exception retryException) {
                retryException.printStackTrace();
            }
        }
    }
}
