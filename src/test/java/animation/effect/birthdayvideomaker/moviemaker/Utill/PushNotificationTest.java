/*
 * Feeds Firebase data messages straight into MyFirebaseInstanceIDService.onMessageReceived and
 * inspects what reaches NotificationManager. `deliver` cancels earlier notifications and posts one
 * message with every key set. It then requires exactly one notification on the
 * "birthday_video_maker" channel and returns it. `show` inflates the notification's RemoteViews so
 * the helpers can read its texts, compare its icon with the served PNG file, and check its tap
 * intent. The tests cover the image types, the text type, an unknown type, an icon that fails to
 * load, and the dashboard's topic subscription.
 */
package animation.effect.birthdayvideomaker.moviemaker.Utill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import animation.effect.birthdayvideomaker.moviemaker.Activity.DashboardActivity;
import animation.effect.birthdayvideomaker.moviemaker.Activity.SplashActivity;
import animation.effect.birthdayvideomaker.moviemaker.R;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import server.ContentServer;

/** A data message of each type becomes the notification of that type; the dashboard subscribes to the topic. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushNotificationTest {
    /**
     * Must resolve on ContentServer to the same PNG that assertServedIcon reads from
     * stubs/server-data.
     */
    private static final String ICON = "http://moreapps.example/Get_More_App/cards.png";
    private static final String URL = "https://play.google.com/store/apps/details?id=example.cards";
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = app.getSystemService(NotificationManager.class);

    @Before public void serve() {
        ContentServer.start();
        ContentServer.reset();
    }

    private Notification deliver(String type) {
        // Cancelling first means the size check below counts only what this message posted.
        manager.cancelAll();
        // A fresh service is built and created for each delivery; the message always carries icon,
        // title, text and url.
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onMessageReceived(new RemoteMessage
                .Builder("x").setData(Map.of("type", type, "icon", ICON, "title", "Hi " + type, "text", "Body", "url", URL)).build());
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("birthday_video_maker", posted.get(0).getChannelId());
        // The channel must also exist on the manager, not merely be named by the notification.
        assertEquals("birthday_video_maker", manager.getNotificationChannel("birthday_video_maker").getId());
        return posted.get(0);
    }

    private View show(RemoteViews views) {
        // Inflates the remote layout into a parent, the way a notification shade would show it,
        // giving real views to query.
        return views.apply(app, new FrameLayout(app));
    }

    private static String text(View root, int id) {
        TextView view = root.findViewById(id);
        // A hidden text reads as null, so a null expectation asserts that the layout hides that
        // field.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    private static void assertServedIcon(View root, int id) throws IOException {
        byte[] png = Files.readAllBytes(Paths.get("stubs/server-data/Get_More_App/cards.png"));
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) root.findViewById(id)).getDrawable();
        // sameAs compares size and every pixel, so the icon must be the served file itself,
        // decoded, and not just any bitmap.
        assertTrue(shown.getBitmap().sameAs(BitmapFactory.decodeByteArray(png, 0, png.length)));
    }

    private static void assertOpens(Notification n, Intent expected) {
        // Intent has no value equality, so action, data and component are compared one by one on
        // the intent saved in the PendingIntent.
        Intent saved = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(expected.getAction(), saved.getAction());
        assertEquals(expected.getData(), saved.getData());
        assertEquals(expected.getComponent(), saved.getComponent());
    }

    @Test public void imageTypesShowTheServedIconAndOpenTheUrlOrTheSplash() throws IOException {
        Notification banner = deliver("Banner App Promotion");
        assertServedIcon(show(banner.contentView), R.id.imageViewsrNoti);
        // For "Banner App Promotion" the collapsed view hides the title and only the expanded view
        // shows it.
        assertEquals(null, text(show(banner.contentView), R.id.txtSmallTitle));
        assertEquals("Hi Banner App Promotion", text(show(banner.bigContentView), R.id.txtSmallTitle));
        assertOpens(banner, new Intent(Intent.ACTION_VIEW, Uri.parse(URL)));

        // The grant precedes "banner notification", the type whose icon is then expected at
        // files/Notification/notification.png.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Notification bannerNote = deliver("banner notification");
        assertTrue(new File(app.getFilesDir(), "Notification/notification.png").isFile());
        assertServedIcon(show(bannerNote.bigContentView), R.id.imageViewsrNoti);
        assertEquals("Hi banner notification", text(show(bannerNote.bigContentView), R.id.txtSmallTitle));
        assertOpens(bannerNote, new Intent(app, SplashActivity.class));

        Notification promo = deliver("App Promotion");
        View big = show(promo.bigContentView);
        assertServedIcon(big, R.id.imageViewNoti);
        assertEquals("Hi App Promotion", text(big, R.id.txtTitleNoti));
        assertEquals("Body", text(show(promo.contentView), R.id.txtMessageNoti));
        assertOpens(promo, new Intent(Intent.ACTION_VIEW, Uri.parse(URL)));
    }

    @Test public void textTypeShowsTitleAndTextAndAnUnknownTypePostsNothing() {
        deliver("Banner App Promotion");
        Notification note = deliver("Text");
        // the channel the image types made keeps its importance
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, manager.getNotificationChannel("birthday_video_maker").getImportance());
        View shown = show(note.contentView);
        assertEquals("Hi Text", text(shown, R.id.txtTitleNoti));
        assertEquals("Body", text(shown, R.id.txtMessageNoti));
        // The text type shows no image: its image view is GONE.
        assertEquals(View.GONE, shown.findViewById(R.id.imageViewNoti).getVisibility());
        assertOpens(note, new Intent(app, SplashActivity.class));

        manager.cancelAll();
        // The message has no icon or url, and its type "Video" is none the service handles, so
        // nothing may be posted.
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onMessageReceived(new RemoteMessage
                .Builder("x").setData(Map.of("type", "Video", "title", "t", "text", "b")).build());
        assertEquals(0, shadowOf(manager).size());
    }

    @Test public void aMessageWhoseIconFailsShowsNoEarlierIcon() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MyFirebaseInstanceIDService service = Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get();
        // First a served icon, then a path the server lacks; cancelAll leaves only the second
        // message's notification to inspect.
        for (String icon : new String[]{ICON, "http://moreapps.example/Get_More_App/missing.png"}) {
            manager.cancelAll();
            service.onMessageReceived(new RemoteMessage.Builder("x").setData(Map.of("type", "Banner App Promotion",
                    "icon", icon, "title", "t", "text", "b", "url", URL)).build());
        }
        Drawable shown = ((ImageView) show(shadowOf(manager).getAllNotifications().get(0).contentView).findViewById(R.id.imageViewsrNoti)).getDrawable();
        // Passes when the view has no drawable or an empty bitmap, so the first message's icon
        // must not carry over.
        assertTrue(shown == null || ((BitmapDrawable) shown).getBitmap() == null);
    }

    @Test public void dashboardSubscribesToTheTopic() {
        // Starting from no topics means the check sees only what the dashboard's setup subscribed.
        FirebaseMessaging.getInstance().clearTopicsForTest();
        Robolectric.buildActivity(DashboardActivity.class).setup();
        assertTrue(FirebaseMessaging.getInstance().subscribedTopicsForTest().contains("birthdayvidmaker"));
    }
}
