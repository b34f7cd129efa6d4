// Stand-in for pl.aprilapps.easyphotopicker.EasyImageFiles (EasyImage 1.2.x, not served): copies a picked content
// URI to a file in the app's cache.
package pl.aprilapps.easyphotopicker;

import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Names each copy by a random UUID plus the MIME type's extension, or jpg, and throws IOException
 * if the folder or source stream fails.
 */
public class EasyImageFiles {
    public static File pickedExistingPicture(Context context, Uri photoUri) throws IOException {
        File directory = new File(context.getCacheDir(), "EasyImage");
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IOException("Cannot create " + directory);
        }
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(photoUri));
        File photoFile = new File(directory, UUID.randomUUID() + "." + (extension == null ? "jpg" : extension));
        try (InputStream in = context.getContentResolver().openInputStream(photoUri);
             OutputStream out = new FileOutputStream(photoFile)) {
            if (in == null) {
                throw new IOException("Cannot open " + photoUri);
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return photoFile;
    }
}
