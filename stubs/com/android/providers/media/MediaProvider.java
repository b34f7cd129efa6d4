// Stands in for the device's media store (authority "media"): lists the image, audio and video files under a
// folder as MediaStore rows and serves each row's file read-only. Register it attached, with a ProviderInfo whose
// authority is "media" (Robolectric's ContentProviderController.of(provider).create(info)).
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MediaProvider extends ContentProvider {
    private static final String[] COLUMNS = {"_id", "_data", "_display_name", "title", "_size", "mime_type",
            "date_added", "bucket_display_name", "duration", "is_music"};
    private static final Map<String, String> MIME = Map.of("jpg", "image/jpeg", "jpeg", "image/jpeg",
            "png", "image/png", "gif", "image/gif", "bmp", "image/bmp", "webp", "image/webp", "mp3", "audio/mpeg",
            "wav", "audio/x-wav", "mp4", "video/mp4");
    private static final Map<String, String> KINDS = Map.of("images", "image/", "audio", "audio/", "video", "video/");
    private static final Pattern TERM = Pattern.compile("(\\w+)\\s*(=|==|!=|<>|<=|>=|<|>)\\s*(\\?|'[^']*'|[\\w.-]+)");

    private final File folder;
    private final Map<String, Long> ids = new HashMap<>();

    public MediaProvider(File folder) {
        this.folder = folder;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<Object[]> rows = select(uri, selection, selectionArgs);
        if (sortOrder != null) {
            Comparator<Object[]> order = null;
            for (String term : sortOrder.trim().split("\\s*,\\s*")) {
                String[] parts = term.split("\\s+");
                int c = column(parts[0]);
                Comparator<Object[]> next = (a, b) -> compare(a[c], b[c]);
                if (parts.length > 1 && parts[1].equalsIgnoreCase("DESC")) next = next.reversed();
                order = order == null ? next : order.thenComparing(next);
            }
            rows.sort(order);
        }
        String[] names = projection == null ? COLUMNS : projection;
        MatrixCursor cursor = new MatrixCursor(names);
        for (Object[] row : rows) {
            Object[] values = new Object[names.length];
            for (int i = 0; i < names.length; i++) values[i] = row[column(names[i])];
            cursor.addRow(values);
        }
        return cursor;
    }

    /** Deletes the files of the rows, as the device's media store does. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        for (Object[] row : select(uri, selection, selectionArgs)) {
            if (new File((String) row[1]).delete()) count++;
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        Object[] row = item(uri);
        return row == null ? null : (String) row[5];
    }

    /** The file of one row, opened read-only. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Object[] row = item(uri);
        if (row == null) throw new FileNotFoundException("No item at " + uri);
        // The mode is ignored and the file always opens read-only, where the device's media store
        // honours write modes.
        return ParcelFileDescriptor.open(new File((String) row[1]), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    /** The row of content://media/external/{kind}/media/id, or null. */
    private Object[] item(Uri uri) {
        List<Object[]> rows = uri.getPathSegments().size() > 3 ? select(uri, null, null) : List.of();
        return rows.size() == 1 ? rows.get(0) : null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The device's media store inserts a row and returns its uri; here every insert throws.
        throw new UnsupportedOperationException("insert: the app adds media by scanning files");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Updates also throw here, unlike the device's store, which changes the matching rows.
        throw new UnsupportedOperationException("update");
    }

    /** Rows of content://media/external/{images|audio|video}/media[/id] that match the selection. */
    private synchronized List<Object[]> select(Uri uri, String selection, String[] args) {
        List<String> segments = uri.getPathSegments();
        String kind = segments.size() > 1 ? KINDS.get(segments.get(1)) : null;
        // Only the images, audio and video tables exist here; other media-store uris, such as the
        // files table, throw IllegalArgumentException.
        if (kind == null) throw new IllegalArgumentException("Unknown URI " + uri);
        List<Object[]> rows = new ArrayList<>();
        for (File file : files(folder, new ArrayList<>())) {
            String name = file.getName();
            String mime = MIME.get(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
            if (mime == null || !mime.startsWith(kind)) continue;
            // Ids follow scan order from 1 and hold only for this provider object, where the
            // device's store takes them from its database.
            Long id = ids.computeIfAbsent(file.getPath(), p -> (long) ids.size() + 1);
            if (segments.size() > 3 && !segments.get(3).equals(String.valueOf(id))) continue;
            Object[] row = {id, file.getPath(), name, name.substring(0, name.lastIndexOf('.')), file.length(), mime,
                    file.lastModified() / 1000, file.getParentFile().getName(),
                    kind.equals("image/") ? null : durationMs(file), kind.equals("audio/") ? 1 : 0};
            if (matches(row, selection, args)) rows.add(row);
        }
        return rows;
    }

    private static List<File> files(File dir, List<File> out) {
        File[] list = dir.listFiles();
        if (list == null) return out;
        Arrays.sort(list);
        for (File f : list) {
            if (f.isDirectory()) files(f, out);
            else out.add(f);
        }
        return out;
    }

    /** Terms "column op value" joined by AND; "?" takes the next argument. */
    private static boolean matches(Object[] row, String selection, String[] args) {
        if (selection == null || selection.trim().isEmpty()) return true;
        int arg = 0;
        for (String term : selection.trim().split("(?i)\\s+AND\\s+")) {
            Matcher m = TERM.matcher(term.trim());
            // Anything beyond these terms, such as OR, LIKE, IN or parentheses, throws here,
            // whereas the device's media store hands the selection to SQLite.
            if (!m.matches()) throw new IllegalArgumentException("Unsupported selection " + selection);
            String value = m.group(3).equals("?") ? args[arg++] : m.group(3).replace("'", "");
            int c = compare(row[column(m.group(1))], value);
            boolean ok;
            switch (m.group(2)) {
                case "=": case "==": ok = c == 0; break;
                case "!=": case "<>": ok = c != 0; break;
                case "<": ok = c < 0; break;
                case ">": ok = c > 0; break;
                case "<=": ok = c <= 0; break;
                default: ok = c >= 0;
            }
            if (!ok) return false;
        }
        return true;
    }

    /** Numbers compare as numbers, anything else as text; null sorts first. */
    private static int compare(Object a, Object b) {
        if (a == null || b == null) return a == b ? 0 : a == null ? -1 : 1;
        try {
            return Double.compare(Double.parseDouble(a.toString()), Double.parseDouble(b.toString()));
        } catch (NumberFormatException e) {
            return a.toString().compareTo(b.toString());
        }
    }

    private static int column(String name) {
        int i = Arrays.asList(COLUMNS).indexOf(name);
        if (i < 0) throw new IllegalArgumentException("no such column: " + name);
        return i;
    }

    /** The length ffprobe reads from the file (MediaMetadataRetriever reads nothing under Robolectric). */
    private static Long durationMs(File file) {
        try {
            Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of",
                    "csv=p=0", file.getPath()).start();
            String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
            p.waitFor();
            return Math.round(Double.parseDouble(out) * 1000);
        } catch (Exception e) {
            return null;
        }
    }
}
