package helpers;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.net.URISyntaxException;

/**
 * File path of a picked media URI.
 */
public final class UriPathHelper {

    /**
     * A file: URI gives its path; a content: URI the media store's _data column.
     *
     * @throws URISyntaxException when the URI names no file
     */
    public static String getPath(Context context, Uri uri) throws URISyntaxException {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
        }
        throw new URISyntaxException(uri.toString(), "no file path");
    }
}
