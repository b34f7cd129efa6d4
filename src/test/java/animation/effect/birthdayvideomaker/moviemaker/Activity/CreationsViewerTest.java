/*
 * Robolectric tests of CreationActivity and VideoViewActivity. Before each test the ffmpeg command
 * line must be on the PATH to write three 0.2-second 16x16 clips into the video folder, each with
 * its own colour and its own modification time. The tests then drive clicks, touches and the back
 * key, and read the started intents, dialogs, toasts and files to check them.
 */
package animation.effect.birthdayvideomaker.moviemaker.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.OpenableColumns;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import animation.effect.birthdayvideomaker.moviemaker.R;

import app.util.AppDirectories;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My creations and the video viewer, on three tiny videos made with ffmpeg in the video folder. */
@RunWith(RobolectricTestRunner.class)
public class CreationsViewerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final File[] videos = new File[3];

    /**
     * Runs before every test, so each test starts with all three videos present; -y overwrites
     * clips left by an earlier test.
     */
    @Before public void makeVideos() throws Exception {
        AppDirectories.videoDir.mkdirs();
        long now = System.currentTimeMillis();
        for (int i = 0; i < 3; i++) {
            videos[i] = new File(AppDirectories.videoDir, "v" + i + ".mp4");
            Process p = new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i",
                    "color=c=0x" + (i * 4) + "080f0:s=16x16:d=0.2", videos[i].getPath()).inheritIO().start();
            assertEquals(0, p.waitFor());
            // Ages are 1, 2 and 0 minutes for v0, v1 and v2.
            videos[i].setLastModified(now - 60000L * ((i + 1) % 3)); // newest first: v2, v0, v1
        }
    }

    /**
     * Advances the paused main looper's clock and runs every task that falls due within that time.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Touches the row at adapter position pos for ms milliseconds. */
    private static void press(RecyclerView rv, int pos, long ms) {
        // The row must already be laid out, or findViewByPosition returns null.
        View row = rv.getLayoutManager().findViewByPosition(pos);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding 1000 ms is past the platform long-press timeout and counts as a long press; 50
        // ms counts as a tap.
        idle(ms);
        rv.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle(10);
    }

    private VideoViewActivity viewer(File video, boolean fromCreations) {
        // setup() runs the activity through create, start and resume; the backpressed extra marks
        // a viewer opened from My creations.
        return Robolectric.buildActivity(VideoViewActivity.class, new Intent(context, VideoViewActivity.class)
                .putExtra("filepath", video.getPath()).putExtra("backpressed", fromCreations)).setup().get();
    }

    @Test public void myCreationsListsNewestFirstDeletesTheSelectionAndOpensTheViewer() {
        CreationActivity creations = Robolectric.buildActivity(CreationActivity.class).setup().get();
        idle(10);
        List<String> rows = creations.videoItems.stream().map(v -> v.type + ":" + v.name).collect(Collectors.toList());
        // The three videos come newest first, then one ad row with no name.
        assertEquals(Arrays.asList("video:v2.mp4", "video:v0.mp4", "video:v1.mp4", "ad:null"), rows);
        press(creations.recyclerView, 0, 1000);
        assertTrue(creations.isSelect);
        creations.deselect.performClick();
        assertFalse(creations.isSelect);
        press(creations.recyclerView, 0, 1000);
        // In selection mode a tap adds a row, so v2 (long-pressed) and v1 (tapped) are selected
        // and only v0 is left after the delete.
        press(creations.recyclerView, 2, 50);
        assertEquals(2, creations.selectedVideos.size());
        creations.delete.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(10);
        assertArrayEquals(new String[] {"v0.mp4"}, AppDirectories.videoDir.list());
        // After the delete, row 0 is v0, and a tap on it opens the viewer with v0's absolute path.
        press(creations.recyclerView, 0, 50);
        Intent open = shadowOf(creations).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(videos[0].getAbsolutePath(), open.getStringExtra("filepath"));
        int shown = ShadowDialog.getShownDialogs().size();
        VideoViewActivity viewer = Robolectric.buildActivity(VideoViewActivity.class, open).setup().get();
        // Counting the shown dialogs before and after makes any new popup fail the test.
        assertEquals("no rate popup from My creations", shown, ShadowDialog.getShownDialogs().size());
        viewer.onBackPressed();
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }

    @Test public void viewerSharesTheVideoThroughTheFileProviderAndBackOpensTheDashboard() throws Exception {
        File temp = new File(AppDirectories.rootDir, ".Tempvideos/Temp_Video.mp4");
        temp.getParentFile().mkdirs();
        Files.copy(videos[1].toPath(), temp.toPath());
        VideoViewActivity viewer = viewer(videos[1], false);
        // Opening the viewer deletes the temporary copy under .Tempvideos.
        assertFalse(temp.exists());
        // With activity checking on, a start that nothing resolves fails, and the viewer shows
        // this toast, trailing space included.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        viewer.whatsappButton.performClick();
        assertEquals("This App is not installed ", ShadowToast.getTextOfLatestToast());
        // Turned off again so the share chooser can start.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        viewer.shareButton.performClick();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri uri = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("animation.effect.birthdayvideomaker.moviemaker.fileprovider", uri.getAuthority());
        // Querying the content URI through the app's FileProvider proves it resolves to v1.mp4
        // with its real size.
        try (Cursor file = context.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals("v1.mp4", file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(videos[1].length(), file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }
        viewer.onBackPressed();
        Intent back = shadowOf(viewer).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), back.getComponent().getClassName());
        // The flags must match exactly, with no other flag added.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK, back.getFlags());
    }

    @Test public void ratePopupShowsOnAFreshViewerUntilRateIsChosen() {
        viewer(videos[0], false);
        // The first fresh viewer shows the popup; "not now" leaves it to show again on the next
        // viewer.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNotNow).performClick();
        VideoViewActivity viewer = viewer(videos[0], false);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        popup.findViewById(R.id.clickToRate).performClick();
        assertFalse(popup.isShowing());
        assertEquals("https://play.google.com/store/apps/details?id=" + context.getPackageName(),
                shadowOf(viewer).getNextStartedActivity().getDataString());
        viewer(videos[0], false);
        // Only the first two viewers showed a popup; after rate was chosen the third shows none.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test public void sizesFromOneKilobyteOnReadTheSameInEveryLocale() throws Exception {
        CreationActivity creations = Robolectric.buildActivity(CreationActivity.class).setup().get();
        Locale locale = Locale.getDefault();
        // The German locale uses a decimal comma, so the dots expected below show the size is
        // formatted the same way in every locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            Files.write(videos[0].toPath(), new byte[1536]);
            assertEquals("1.5KB", creations.formatFileSize(videos[0]));
            Files.write(videos[0].toPath(), new byte[1024]);
            // Exactly 1024 bytes still shows one decimal place.
            assertEquals("1.0KB", creations.formatFileSize(videos[0]));
        } finally {
            // Restored in finally so later tests run in the original locale.
            Locale.setDefault(locale);
        }
    }

    @Test public void viewerOpensWhenTheTempVideoPathIsAFile() throws Exception {
        File temp = new File(AppDirectories.rootDir, ".Tempvideos");
        // A one-byte file takes the place of the .Tempvideos folder.
        Files.write(temp.toPath(), new byte[1]);
        assertFalse(viewer(videos[0], true).isFinishing());
    }
}
