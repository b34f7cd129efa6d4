package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import layers.LayerItem;

import java.io.File;
import java.util.ArrayList;

/**
 * Sticker/text layers of the open editor, file and network helpers, and the cached server
 * responses (more apps, sticker store, theme store), each kept with the time it was fetched.
 */
public final class AppUtils {
    /** A cached response is fetched again once it is this old. */
    static final long UPDATE_INTERVAL = 24 * 60 * 60 * 1000L;

    public static ArrayList<LayerItem> layers = new ArrayList<>();

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static void save(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    private static void saveTime(Context context, String key) {
        prefs(context).edit().putLong(key, System.currentTimeMillis()).apply();
    }

    public static String getMoreAppsResponse(Context context) {
        return prefs(context).getString("more_apps_response", "");
    }

    public static void saveMoreAppsResponse(Context context, String response) {
        save(context, "more_apps_response", response);
    }

    public static long getMoreAppsUpdateTime(Context context) {
        return prefs(context).getLong("more_apps_time", 0);
    }

    public static void saveMoreAppsUpdateTime(Context context) {
        saveTime(context, "more_apps_time");
    }

    public static String getStickerResponse(Context context) {
        return prefs(context).getString("sticker_response", "");
    }

    public static void saveStickerResponse(Context context, String response) {
        save(context, "sticker_response", response);
    }

    public static long getStickerUpdateTime(Context context) {
        return prefs(context).getLong("sticker_time", 0);
    }

    public static void saveStickerUpdateTime(Context context) {
        saveTime(context, "sticker_time");
    }

    public static String loadThemes(Context context) {
        return prefs(context).getString("theme_response", "");
    }

    public static void saveThemes(Context context, String response) {
        save(context, "theme_response", response);
    }

    /** Time the theme list was fetched. */
    public static long getThemeUpdateTime(Context context) {
        return prefs(context).getLong("theme_time", 0);
    }

    /** Records that the theme list was fetched now. */
    public static void saveThemeUpdateTime(Context context) {
        saveTime(context, "theme_time");
    }

    /** True when a response fetched at updateTime (0 = never) is due to be fetched again. */
    public static boolean isUpdateDue(long updateTime) {
        return System.currentTimeMillis() - updateTime >= UPDATE_INTERVAL;
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The app's text font, used on the audio picker's tabs. */
    public static Typeface getTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font/LATO-REGULAR_1.TTF");
    }

    /** Forgets the layers of the editor being left. */
    public static void clearLayers() {
        layers.clear();
    }

    public static void saveProject(Context context, Object project) {
        save(context, "project", String.valueOf(project));
    }

    public static void deleteRecursive(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        file.delete();
    }
}
