/*
 * Checks the splash screen and the dashboard against a local ContentServer. Splash fetches a
 * server config and a more-apps list, stores the update fields in default shared preferences and
 * the apps in MyApplication.moreApps, then opens the dashboard. The dashboard picks its promo or
 * default layout by comparing the stored version with the installed one. The server is started and
 * reset before each test and reset after, so data folders and canned replies do not carry over.
 * waitFor idles the main looper while sleeping in real time, so both posted callbacks and
 * background results can land.
 */
package animation.effect.birthdayvideomaker.moviemaker.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import animation.effect.birthdayvideomaker.moviemaker.MyApplication;
import animation.effect.birthdayvideomaker.moviemaker.R;

import app.util.AppDirectories;
import app.util.AppUtils;
import app.util.AssetPaths;

import com.airbnb.lottie.LottieAnimationView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ContentServer;

/** Splash (server config and more-apps list), dashboard promo and its banner placeholder. */
@RunWith(RobolectricTestRunner.class)
public class SplashDashboardTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The preferences splash writes and the dashboard reads.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    @Before public void serve() {
        ContentServer.start();
        ContentServer.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After public void unserve() {
        ContentServer.reset();
    }

    /**
     * Polls like the slideshow helper but gives up after 20 s.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean(); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    @Test public void splashStoresTheServerConfigAndOpensTheDashboard() throws Exception {
        File dir = tmp.newFolder("Get_More_App");
        // The first row holds the update fields in the order id, status, url, version code,
        // message, matching the cached JSON of the next test. Each later row is one app: name,
        // url, logo, description, rating.
        Files.writeString(new File(dir, "apps.tsv").toPath(), "7\t1\thttps://example.org/new\t5\tUpdate ready\n"
                + "Frames\thttps://example.org/f\tf.png\tFrames app\t4.5\nCards\thttps://example.org/c\tc.png\tCards app\t3.9\n");
        // The server answers each endpoint from the folder of that name under this root.
        ContentServer.setDataDir(tmp.getRoot());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // version_code is awaited as the sign that the config was stored.
        waitFor(() -> "5".equals(prefs.getString("version_code", null)));
        assertEquals("1", prefs.getString("status", null));
        assertEquals("https://example.org/new", prefs.getString("url", null));
        assertEquals("Update ready", prefs.getString("message1", null));
        assertEquals("true", prefs.getString("api_truee", null));
        assertEquals(2, MyApplication.moreApps.size());
        assertEquals("Cards", MyApplication.moreApps.get(1).name);
        // The more-apps update time was just written, so no refresh is due yet.
        assertFalse(AppUtils.isUpdateDue(AppUtils.getMoreAppsUpdateTime(context)));
        // Three seconds of looper time let splash start the dashboard and finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // no banner fills: the "Ad" placeholder stays; the tappable animation plays the bundled one
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dashboard.findViewById(R.id.btn_clickme).isShown());
        LottieAnimationView animation = dashboard.findViewById(R.id.animation_view);
        // The composition loads asynchronously, so progress is only checked once it exists.
        waitFor(() -> animation.getComposition() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(animation.getProgress() > 0); // it plays on its own
    }

    /**
     * A reply whose flag is false must leave the earlier cached response in place, and preferences
     * and the app list are still filled from that cache.
     */
    @Test public void splashKeepsTheEarlierCacheOnAFalseFlag() throws Exception {
        String cached = "{\"flag\":\"true\",\"message\":\"ok\",\"update\":{\"id\":\"1\",\"status\":\"2\",\"url\":\"u\","
                + "\"version_code\":\"3\",\"message\":\"m\"},\"data\":[{\"name\":\"A\",\"url\":\"a\",\"logo\":\"l\","
                + "\"description\":\"d\",\"rating\":\"4\"}]}";
        AppUtils.saveMoreAppsResponse(context, cached);
        ContentServer.setReply("Get_More_App", ContentServer.Reply.FLAG_FALSE);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Version 3 can only come from the cached JSON, since the reply carries no config.
        waitFor(() -> "3".equals(prefs.getString("version_code", null)));
        assertEquals(1, MyApplication.moreApps.size());
        assertEquals(cached, AppUtils.getMoreAppsResponse(context));
    }

    /**
     * Stores preferences as if a fetch had returned a version delta above the installed one, with
     * the update flag set and promos enabled, then builds the dashboard.
     */
    private DashboardActivity dashboardWithServerVersion(int delta) throws Exception {
        // The installed versionCode is the baseline, so delta 1 means newer and delta 0 means
        // equal.
        int installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        prefs.edit().putString("api_truee", "true").putString("version_code", String.valueOf(installed + delta))
                .putString("status", "1").putString("url", "https://example.org/new")
                .putString("message1", "Try the new version").putBoolean("PRE_newappupdate", true).commit();
        AssetPaths.showPromo = true;
        return Robolectric.buildActivity(DashboardActivity.class).setup().get();
    }

    @Test public void newerServerVersionShowsPromoOne() throws Exception {
        DashboardActivity dashboard = dashboardWithServerVersion(1);
        assertEquals(View.VISIBLE, dashboard.promoLayout1.getVisibility());
        assertEquals(View.GONE, dashboard.defaultLayout.getVisibility());
        assertEquals("Try the new version", ((TextView) dashboard.findViewById(R.id.message1)).getText().toString());
    }

    /**
     * At equal versions the dashboard shows the default layout, clears PRE_newappupdate and
     * empties the .SelectedImage folder under the cache directory.
     */
    @Test public void equalVersionShowsTheDefaultLayoutAndEmptiesSelectedImages() throws Exception {
        File selected = new File(AppDirectories.cacheDirectory, ".SelectedImage");
        selected.mkdirs();
        Files.writeString(new File(selected, "img00.jpg").toPath(), "x");
        DashboardActivity dashboard = dashboardWithServerVersion(0);
        assertEquals(View.VISIBLE, dashboard.defaultLayout.getVisibility());
        assertEquals(View.GONE, dashboard.promoLayout1.getVisibility());
        assertFalse(prefs.getBoolean("PRE_newappupdate", true));
        assertEquals(0, selected.list().length);
    }
}
