/*
 * Drives the dashboard and its exit screens under Robolectric, checking each entry point by
 * clicking a view and reading the intent that click starts. dashboard() optionally grants storage
 * permissions and then builds and sets up a fresh activity. click() performs the click, drains the
 * main looper and takes the next started activity, so null means nothing was launched. Several
 * tests first set shared preferences or the statics AssetPaths.showPromo and
 * MyApplication.moreApps, which the dashboard reads during setup. The more-apps test fills that
 * list through a local ContentServer and the splash screen, and unserve resets the server after
 * every test.
 */
package animation.effect.birthdayvideomaker.moviemaker.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import animation.effect.birthdayvideomaker.moviemaker.ExitActivity1;
import animation.effect.birthdayvideomaker.moviemaker.MyApplication;
import animation.effect.birthdayvideomaker.moviemaker.R;

import app.util.AssetPaths;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import model.AppInfo;

import server.ContentServer;

/** Dashboard: permission gate, share app, rate, more apps and exit. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    /**
     * Both storage permissions, in the order the permission request must carry them, since the
     * denied test compares the arrays element by element.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private final String store = "play.google.com/store/apps/details?id=" + app.getPackageName();

    /**
     * Runs after every test, so a server started by one test does not answer requests in the next.
     */
    @After public void unserve() {
        ContentServer.reset();
    }

    /**
     * Permissions are granted before the build because the activity checks them during setup();
     * with false the shadow application holds none, so the denied path runs.
     */
    private DashboardActivity dashboard(boolean granted) {
        if (granted) {
            shadowOf(app).grantPermissions(STORAGE);
        }
        return Robolectric.buildActivity(DashboardActivity.class).setup().get();
    }

    /**
     * Idling first lets work posted by the click run; getNextStartedActivity also removes the
     * intent from the queue, so each call sees only what followed its own click.
     */
    private static Intent click(Activity activity, View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Throws ClassCastException if the view is not a TextView.
     */
    private static String text(Object view) {
        return ((TextView) view).getText().toString();
    }

    /** Lets an app other than the store answer VIEW intents of the scheme. */
    private void answer(String scheme) {
        // Each scheme gets its own component name, so answering http and then market registers two
        // separate activities.
        ComponentName browser = new ComponentName("org.example.viewer", "org.example.viewer." + scheme);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        // The component is registered before its filter so the filter has an activity to attach
        // to.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);
    }

    @Test public void deniedPermissionShowsTheDialogAndRequestsAgainOnMyCreations() throws Exception {
        DashboardActivity dashboard = dashboard(false);
        // Shown during setup because no permission was granted.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(dashboard.getString(R.string.m_storage_rqd), shadowOf(dialog).getTitle().toString());
        // Not cancelable, so the user can leave it only through its buttons.
        assertFalse(shadowOf(dialog).isCancelable());
        click(dashboard, dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(1, shadowOf(dashboard).getLastRequestedPermission().requestCode);
        assertArrayEquals(STORAGE, shadowOf(dashboard).getLastRequestedPermission().requestedPermissions);
        // While permissions stay denied, My Creations starts nothing and opens a new dialog
        // instead, which is why the latest dialog is no longer the first one.
        assertNull(click(dashboard, dashboard.findViewById(R.id.btnCreate)));
        assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        // Granting on the shadow takes effect without rebuilding, so the same button now opens
        // CreationActivity.
        shadowOf(app).grantPermissions(STORAGE);
        assertEquals(CreationActivity.class.getName(),
                click(dashboard, dashboard.findViewById(R.id.btnCreate)).getComponent().getClassName());
    }

    @Test public void shareAndRateCarryThePackageLinksAndRateFallsBackToTheWeb() {
        DashboardActivity dashboard = dashboard(true);
        Intent chooser = click(dashboard, dashboard.findViewById(R.id.btnShareApp));
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent itself in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Downlaod App : https://" + store, share.getStringExtra(Intent.EXTRA_TEXT));
        // From here on, an intent that no registered activity resolves is not started, so the rate
        // fallback becomes visible.
        shadowOf(app).checkActivities(true);
        // With only an http handler the market URI cannot resolve, so rate must open the http
        // store page.
        answer("http");
        assertEquals("http://" + store, click(dashboard, dashboard.findViewById(R.id.btnRate)).getDataString());
        // Once market resolves too, rate opens the market URI instead.
        answer("market");
        assertEquals("market://details?id=" + app.getPackageName(),
                click(dashboard, dashboard.findViewById(R.id.btnRate)).getDataString());
    }

    @Test public void promoDialogRateOpensTheServerLinkAndIsNotOfferedAgain() throws Exception {
        // The installed versionCode; saving one more than it makes the stored version newer.
        int installed = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        // Preferences the dashboard reads at setup to show the promo dialog: a newer version_code,
        // status "3", and the url its button opens.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("api_truee", "true")
                .putString("version_code", String.valueOf(installed + 1)).putString("status", "3")
                .putString("url", "https://example.org/new").putString("message1", "New").commit();
        AssetPaths.showPromo = true;
        DashboardActivity dashboard = dashboard(true);
        Dialog promo = ShadowDialog.getLatestDialog();
        assertEquals("https://example.org/new", click(dashboard, promo.findViewById(R.id.btnRateUs)).getDataString());
        // Set again so the flag cannot be what stops the second dashboard; the latest dialog
        // staying the same object shows that no new promo appeared after the rate click.
        AssetPaths.showPromo = true;
        dashboard(true);
        assertSame(promo, ShadowDialog.getLatestDialog());
    }

    @Test public void backFeaturesOneAppRateIsOfferedOnceAndExitFinishesTheTask() {
        DashboardActivity dashboard = dashboard(true);
        dashboard.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The activity picks the featured app itself, so its index is found by matching the shown
        // title against appTitles, and the install link is checked at that same index in
        // storeUrls.
        int num = Arrays.asList(dashboard.appTitles).indexOf(text(dialog.findViewById(R.id.title_dashboard)));
        assertEquals(dashboard.storeUrls[num], click(dashboard, dialog.findViewById(R.id.installApp)).getDataString());
        assertEquals("https://" + store, click(dashboard, dialog.findViewById(R.id.rateApp)).getDataString());
        // The second back press reuses the flow, but rate, already offered once, is now hidden.
        dashboard.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.rateApp).getVisibility());
        // Exit both dismisses the dialog and finishes the activity.
        dialog.findViewById(R.id.exitApp).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(dashboard.isFinishing());
    }

    @Test public void moreAppsFromTheServerListFeaturesEitherAppAndGridsTheOther() throws Exception {
        File dir = tmp.newFolder("Get_More_App");
        // A first row of fields, then one tab-separated row per app: name, link, image file,
        // description and a number, in the order AppInfo takes them below.
        Files.writeString(new File(dir, "apps.tsv").toPath(), "7\t1\thttps://example.org/new\t1\tm\n"
                + "Frames\thttps://example.org/f\tf.png\tFrames app\t4.5\nCards\thttps://example.org/c\tc.png\tCards app\t3.9\n");
        // Started, reset, then pointed at the temporary root, so the server answers from this
        // test's files.
        ContentServer.start();
        ContentServer.reset();
        ContentServer.setDataDir(tmp.getRoot());
        // Emptied so the wait below ends only once the splash has loaded both apps.
        MyApplication.moreApps = new ArrayList<>();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Loading finishes off the main thread, so the loop keeps idling the main looper for
        // posted results and fails after 20 seconds.
        for (long end = System.currentTimeMillis() + 20000; MyApplication.moreApps.size() < 2; Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
        DashboardActivity dashboard = dashboard(true);
        Intent open = click(dashboard, dashboard.findViewById(R.id.btnMoreApps));
        assertTrue(open.getBooleanExtra("isFromMoreApps", false));
        Map<String, String> links = Map.of("Frames", "https://example.org/f", "Cards", "https://example.org/c");
        Set<String> featured = new HashSet<>();
        // The featured app is picked on each build and may repeat, so up to 40 fresh screens are
        // built until both apps have been featured; every pass also checks that the grid holds
        // only the other app and that both links open.
        for (int i = 0; i < 40 && featured.size() < 2; i++) {
            ExitAppActivity exit = Robolectric.buildActivity(ExitAppActivity.class, open).setup().get();
            String title = text(exit.findViewById(R.id.title));
            featured.add(title);
            assertEquals(links.get(title), click(exit, exit.findViewById(R.id.btnLoadMoreApps)).getDataString());
            GridView grid = exit.findViewById(R.id.scrollView);
            assertEquals(1, grid.getCount());
            // A cell is taken straight from the adapter, with no view to recycle.
            View cell = grid.getAdapter().getView(0, null, grid);
            String other = text(cell.findViewById(R.id.appTitle));
            assertNotEquals(title, other);
            assertEquals(links.get(other), click(exit, cell).getDataString());
        }
        assertEquals(links.keySet(), featured);
    }

    @Test public void moreAppsWithAnEmptyListOpensTheDeveloperPageAndOfflineOnlyToasts() {
        // With no server apps, More Apps opens the developer page instead of the exit screen.
        MyApplication.moreApps = new ArrayList<>();
        DashboardActivity dashboard = dashboard(true);
        View moreApps = dashboard.findViewById(R.id.btnMoreApps);
        assertEquals("https://play.google.com/store/apps/developer?id=Example.Studio", click(dashboard, moreApps).getDataString());
        // A null active network makes the dashboard treat the device as offline, so it only
        // toasts.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertNull(click(dashboard, moreApps));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Your device is not connected to internet"));
    }

    @Test public void linksWithNoAppToOpenThemOpenNothing() throws Exception {
        int installed = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        // No viewer is registered here, so none of the links below resolves.
        shadowOf(app).checkActivities(true);
        // Status "1" shows the promo with btnLink and status "2" with btnLink1, which is why the
        // clicked id depends on it.
        for (String status : new String[]{"1", "2"}) {
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString("api_truee", "true")
                    .putString("version_code", String.valueOf(installed + 1)).putString("status", status)
                    .putString("url", "https://example.org/new").putString("message1", "New").commit();
            AssetPaths.showPromo = true;
            DashboardActivity dashboard = dashboard(true);
            assertNull(click(dashboard, dashboard.findViewById(status.equals("1") ? R.id.btnLink : R.id.btnLink1)));
        }
        MyApplication.moreApps = new ArrayList<>();
        DashboardActivity dashboard = dashboard(true);
        assertNull(click(dashboard, dashboard.findViewById(R.id.btnMoreApps)));
    }

    @Test public void exitScreenFeaturesACachedAppAndShowsAnEmptyServerList() {
        // A single cached app, so it must be the one featured.
        MyApplication.moreApps = new ArrayList<>(List.of(new AppInfo("Frames", "https://example.org/f", "f.png", "Frames app", "4.5")));
        ExitActivity1 exit = Robolectric.buildActivity(ExitActivity1.class).setup().get();
        assertEquals("Frames", ExitActivity1.getSelectedApp(exit).name);
        assertEquals("Frames app", text(exit.findViewById(R.id.exit_banner_description)));
        // Parsing a JSON object whose data array is empty leaves the grid with no items.
        ExitActivity1.showApps(exit, "{\"data\":[]}");
        assertEquals(0, ((GridView) exit.findViewById(R.id.exit_grid)).getCount());
    }
}
