/*
 * Exercises the theme store and the sticker store against a local ContentServer. Each store
 * fetches a catalogue, lists the items that are not yet installed with an ad row appended,
 * downloads the tapped item's zip, unpacks it under the app's asset folders and finishes with the
 * item name as its result. Other tests cover a fresh cache reused offline, an offline start with
 * no cache, a rewarded video closed before its reward, and a zip whose entry path leads out of its
 * folder. The server is reset around each test, so canned replies and data folders do not carry
 * over.
 */
package animation.effect.birthdayvideomaker.moviemaker.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static java.util.stream.Collectors.toList;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import animation.effect.birthdayvideomaker.moviemaker.R;
import app.util.AppUtils;
import app.util.AssetPaths;

import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ContentServer;

/** Theme store and sticker store against the content server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StoresTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before public void serve() {
        ContentServer.start();
        ContentServer.reset();
    }

    @After public void unserve() {
        ContentServer.reset();
    }

    /**
     * Polls up to 20 s, idling the main looper 20 ms each round while sleeping 10 ms of real time.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean(); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /**
     * Waits until the row at that position is laid out, then clicks it.
     */
    private static void tap(RecyclerView grid, int position) throws InterruptedException {
        waitFor(() -> grid.findViewHolderForAdapterPosition(position) != null);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Waits until the store finishes, then requires RESULT_OK with the installed item's name in
     * the "result" extra.
     */
    private static void finished(Activity activity, String name) throws InterruptedException {
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(name, shadowOf(activity).getResultIntent().getStringExtra("result"));
    }

    /**
     * Sorts the names so the comparison does not depend on directory order. A folder that does not
     * exist makes list return null, and the sort then throws.
     */
    private static List<String> files(String dir) {
        String[] names = new File(dir).list();
        Arrays.sort(names);
        return Arrays.asList(names);
    }

    /**
     * Clearing the active network makes the shadow connectivity manager report no connection.
     */
    private void offline() {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** A server data folder whose one zip (endpoint/name.zip) holds name/name_001.png and an entry leaving the target. */
    private void serveEscapingZip(String endpoint, String name) throws Exception {
        // The server answers the endpoint from this folder once setDataDir points at its parent.
        File dir = tmp.newFolder(endpoint);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(dir, name + ".zip")))) {
            // The second entry climbs two levels from the target folder, so it would land one
            // level above it.
            for (String entry : new String[]{name + "/" + name + "_001.png", name + "/../../escaped.png"}) {
                zip.putNextEntry(new ZipEntry(entry));
                // One byte per entry is enough, because only the paths matter.
                zip.write(1);
            }
        }
        ContentServer.setDataDir(tmp.getRoot());
    }

    @Test public void themeStoreListsServerThemesAndInstallsTheTappedOne() throws Exception {
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();
        waitFor(() -> store.themeAdapter != null);
        // two themes (fewer than adInterval): one ad row at the end
        assertEquals(Arrays.asList("Balloons", "Stars", "ad"), store.themeAdapter.items.stream().map(i -> i.type.equals("ad") ? "ad" : i.getName()).collect(toList()));
        assertFalse(AppUtils.isUpdateDue(AppUtils.getThemeUpdateTime(context)));
        // The download URL comes from the catalogue the server returned.
        assertTrue(store.themeAdapter.items.get(1).downloadUrl.startsWith("https://themestore.example/"));
        // Position 1 is Stars, the second theme row.
        tap(store.themeGrid, 1);
        finished(store, "Stars");
        assertEquals(Arrays.asList("d1.png", "d2.png", "d3.png", "d4.png", "thumb.png"),
                files(AssetPaths.getThemeDir(context) + "/Stars"));
        // The downloaded zip is deleted once it is unpacked.
        assertFalse(new File(AssetPaths.getZipDir(context) + "Stars").exists());

        // installed themes are not listed again; a fresh cache is used as it is, also offline
        offline();
        StoreActivity again = Robolectric.buildActivity(StoreActivity.class).setup().get();
        waitFor(() -> again.themeAdapter != null);
        // Stars is now installed, so only Balloons is left before the ad row.
        assertEquals(Arrays.asList("Balloons", "ad"), again.themeAdapter.items.stream().map(i -> i.type.equals("ad") ? "ad" : i.getName()).collect(toList()));
    }

    /**
     * Rewarded callbacks in the order opened, started, closed, with no reward in between, must not
     * open a download dialog.
     */
    @Test public void themeRewardedVideoClosedBeforeItsRewardDownloadsNothing() throws Exception {
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();
        waitFor(() -> store.themeAdapter != null);
        store.themeAdapter.onRewardedVideoAdOpened();
        store.themeAdapter.onRewardedVideoStarted();
        store.themeAdapter.onRewardedVideoAdClosed();
        assertNull(store.themeAdapter.downloadDialog);
    }

    @Test public void storesOfflineWithoutCacheSaySo() {
        offline();
        assertNull(Robolectric.buildActivity(StoreActivity.class).setup().get().themeAdapter);
        assertEquals("Please check your internet connection..", ShadowToast.getTextOfLatestToast());
        // Clearing the toasts makes the next check see the sticker store's own toast, not the
        // theme store's.
        ShadowToast.reset();
        assertNull(StickerStoreActivity.getAdapter(Robolectric.buildActivity(StickerStoreActivity.class).setup().get()));
        assertEquals("Please check your internet connection..", ShadowToast.getTextOfLatestToast());
    }

    @Test public void themeWhoseZipFailsToUnpackIsNotReturned() throws Exception {
        serveEscapingZip("Get_Theme", "Bad");
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();
        waitFor(() -> store.themeAdapter != null);
        // Position 0 is the only served theme, Bad.
        tap(store.themeGrid, 0);
        // Waits until the download dialog is dismissed, which marks the end of the attempt.
        waitFor(() -> !store.themeAdapter.downloadDialog.isShowing());
        // A failed unpack leaves the store open with no result.
        assertFalse(store.isFinishing());
        assertFalse(new File(AssetPaths.getThemeDir(context), "Bad").exists());
        assertFalse(new File(context.getFilesDir(), "escaped.png").exists());
    }

    @Test public void stickerStoreInstallsTheTappedPackAfterTheRewardedAd() throws Exception {
        // An existing Hearts folder counts as installed, so Hearts is left out of the list.
        new File(AssetPaths.getStickerDir(context), "Hearts").mkdirs();
        // Makes the next rewarded video load succeed, so the reward path can complete.
        MobileAds.fillNextRewardedVideoLoadForTest();
        StickerStoreActivity store = Robolectric.buildActivity(StickerStoreActivity.class).setup().get();
        waitFor(() -> store.adapter != null);
        // Hearts is installed already
        assertEquals(Arrays.asList("Cakes", "ad"), store.adapter.items.stream().map(i -> i.type.equals("ad") ? "ad" : i.getName()).collect(toList()));
        assertFalse(AppUtils.isUpdateDue(AppUtils.getStickerUpdateTime(context)));
        tap(store.stickerList, 0);
        // Confirming the dialog plays the rewarded ad and then downloads the pack.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_yes).performClick();
        finished(store, "Cakes");
        assertEquals(Arrays.asList("1.png", "2.png", "thumb.png"), files(AssetPaths.getStickerDir(context) + "/Cakes"));
    }

    @Test public void stickerPackWhoseZipFailsToUnpackIsNotReturned() throws Exception {
        serveEscapingZip("Get_Sticker", "Bad");
        StickerStoreActivity store = Robolectric.buildActivity(StickerStoreActivity.class).setup().get();
        waitFor(() -> store.adapter != null);
        tap(store.stickerList, 0);
        // The progress dialog closing marks the end of the failed install.
        waitFor(() -> !store.adapter.progressDialog.isShowing());
        assertFalse(store.isFinishing());
        assertFalse(new File(AssetPaths.getStickerDir(context), "Bad").exists());
    }
}
