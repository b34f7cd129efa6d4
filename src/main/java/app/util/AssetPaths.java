package app.util;

import android.content.Context;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Where themes, stickers, downloads and videos go. Names that mean one folder return it: installed
 * themes {@code files/Theme_Zip}, installed stickers {@code files/Sticker}, downloaded zips the
 * cache folder, online music {@code files/OnlineMusic}. Getters whose callers append a name
 * directly end with a separator.
 */
public final class AssetPaths {
    /** The selected theme's overlay frames as an ffmpeg pattern, {@code <theme>/d%d.png}. */
    public static String framePattern;
    /** Set once a theme's frames are loaded, so the export builds framePattern. */
    public static boolean themeFramesLoaded;
    /** The promo banner is shown once per run. */
    public static boolean showPromo = true;

    public static String getThemeDir(Context context) {
        return new File(context.getFilesDir(), "Theme_Zip").getAbsolutePath();
    }

    public static String themesDir(Context context) {
        return getThemeDir(context);
    }

    public static String getBasePath(Context context) {
        return getThemeDir(context);
    }

    public static String getThemesDir(Context context) {
        return getThemeDir(context) + File.separator;
    }

    public static String getStickerDir(Context context) {
        return new File(context.getFilesDir(), "Sticker").getAbsolutePath();
    }

    public static String stickersDir(Context context) {
        return getStickerDir(context);
    }

    public static String getStickerFolder(Context context) {
        return getStickerDir(context);
    }

    public static String getExtractBasePath(Context context) {
        return getStickerDir(context) + File.separator;
    }

    public static String getZipDir(Context context) {
        return context.getCacheDir().getAbsolutePath() + File.separator;
    }

    public static String getStickerBasePath(Context context) {
        return getZipDir(context);
    }

    public static String getMusicDir(Context context) {
        return new File(context.getFilesDir(), "OnlineMusic").getAbsolutePath() + File.separator;
    }

    /** A new video file name in AppDirectories.videoDir. */
    public static String getOutputPath(Context context) {
        AppDirectories.videoDir.mkdirs();
        String date = new SimpleDateFormat("yyyy_MMM_dd_HH_mm_ss", Locale.ENGLISH).format(new Date());
        return new File(AppDirectories.videoDir, "Birthday_" + date + ".mp4").getAbsolutePath();
    }
}
