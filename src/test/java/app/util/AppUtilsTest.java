/*
 * Checks two contracts of app.util under Robolectric, with the test application as context. First,
 * each cached server response (stickers, more apps, themes) is refetched only once its own saved
 * time is UPDATE_INTERVAL old. Second, the several AssetPaths and AppDirectories accessors that
 * name one folder resolve to the same file. Paths are compared in canonical form, so a doubled or
 * trailing separator does not count as a difference.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    /**
     * The Robolectric application, whose storage the AppUtils and AssetPaths calls below read and
     * write.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void cachedResponseIsFetchedAgainOnlyAfterItsInterval() {
        // As StickerStoreActivity: fetch when due, then keep the response and the time.
        assertTrue(AppUtils.isUpdateDue(AppUtils.getStickerUpdateTime(context)));
        AppUtils.saveStickerResponse(context, "{\"data\":[]}");
        AppUtils.saveStickerUpdateTime(context);
        // The stored time is read back rather than taken from the clock, so the checks compare
        // against exactly what was saved.
        long fetched = AppUtils.getStickerUpdateTime(context);
        assertFalse(AppUtils.isUpdateDue(fetched));
        // A time exactly one interval older than the fetch is already due, so the boundary counts
        // as stale.
        assertTrue(AppUtils.isUpdateDue(fetched - AppUtils.UPDATE_INTERVAL));
        assertEquals("{\"data\":[]}", AppUtils.getStickerResponse(context));
        // The more-apps (SplashActivity) and theme (StoreActivity) caches keep their own times.
        assertTrue(AppUtils.isUpdateDue(AppUtils.getMoreAppsUpdateTime(context)));
        assertTrue(AppUtils.isUpdateDue(AppUtils.getThemeUpdateTime(context)));
        AppUtils.saveThemes(context, "themes");
        AppUtils.saveThemeUpdateTime(context);
        assertFalse(AppUtils.isUpdateDue(AppUtils.getThemeUpdateTime(context)));
        assertEquals("themes", AppUtils.loadThemes(context));
    }

    @Test
    public void whatOneScreenWritesAnotherFinds() throws IOException {
        // Theme store unzips to getThemesDir()+name; the store's filter and the editors read there.
        File theme = canonical(AssetPaths.getThemesDir(context) + "Party" + File.separator);
        // getThemesDir is joined to the name with no separator, so it must end in one for these
        // accessors to agree.
        assertEquals(theme, canonical(AssetPaths.getBasePath(context) + "/Party"));
        assertEquals(theme, canonical(AssetPaths.getThemeDir(context) + "/Party"));
        assertEquals(theme, canonical(AssetPaths.themesDir(context) + "/Party"));
        // The same name under the zip folder must not resolve to the unpacked theme folder.
        assertNotEquals(theme, canonical(AssetPaths.getZipDir(context) + "Party"));
        File sticker = canonical(AssetPaths.getExtractBasePath(context) + "Hats" + File.separator);
        assertEquals(sticker, canonical(AssetPaths.getStickerFolder(context) + "/Hats"));
        assertEquals(sticker, canonical(AssetPaths.getStickerDir(context) + "/Hats"));
        assertEquals(sticker, canonical(AssetPaths.stickersDir(context) + "/Hats"));
        assertNotEquals(sticker, canonical(AssetPaths.getStickerBasePath(context) + "Hats"));
        // ProgressActivity writes bitmap_temp.png to baseDirectory, the service reads it from appDir;
        // edited videos and My creations use the folder the slideshow renders to.
        AppDirectories.init(context);
        assertEquals(AppDirectories.appDir, AppDirectories.baseDirectory);
        assertEquals(AppDirectories.appDir, AppDirectories.rootDir);
        assertEquals(AppDirectories.videoDir, new File(AssetPaths.getOutputPath(context)).getParentFile());
    }

    private static File canonical(String path) throws IOException {
        return new File(path).getCanonicalFile();
    }
}
