package app.util;

import java.io.File;

/**
 * Frame folder named after a track or theme (under AppDirectories.cacheDir).
 */
public class StorageDirs {

    public static File getDirectory(String name) {
        return AppDirectories.getThemeDirectory(name);
    }

    public static void createDirectory(File dir) {
        dir.mkdirs();
    }
}
