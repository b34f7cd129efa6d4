/*
 * Drives the video path under Robolectric: a real clip is made with ffmpeg and put in the device's
 * media store. The clip is then picked through SelectOptionActivity, opened in
 * VideoPreviewActivity, given one sticker, saved, and finally opened in VideoViewActivity. The
 * shadow retriever and player don't read the file, so durations are registered for each source the
 * screens query, while ffprobe checks the real files on disk. `await` pumps the main looper while
 * work on other threads finishes. The two short tests cover a clip with no registered duration and
 * a pick made without storage permission.
 */
package animation.effect.birthdayvideomaker.moviemaker.Activity;

import static testing.Device.mediaStore;
import static testing.Commands.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import app.util.AppUtils;

/** Video clip: a clip from the media store, normalised to 400x400, decorated with a sticker and rendered. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoClipTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /** A 400x400 video with sound, 2 s long. */
    private static void assertSquareClip(String path) throws Exception {
        // ffprobe prints the stream lines before the format line, so p[0] is the video stream,
        // p[1] the audio stream and p[2] the container duration in seconds.
        String[] p = run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type,width,height", "-show_entries",
                "format=duration", "-of", "csv=p=0", path).split("\n");
        assertEquals("video,400,400 audio", p[0] + " " + p[1]);
        // The 0.1 s tolerance accepts any duration from 1.9 to 2.1 s.
        assertEquals(2.0, Double.parseDouble(p[2]), 0.1);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 120 s of wall time; each round runs every queued main-looper task, then
        // sleeps 20 ms so background threads can post their results.
        for (long end = System.currentTimeMillis() + 120_000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Re-checking here makes the test fail when the deadline passed before the condition held.
        assertTrue(done.getAsBoolean());
    }

    private static SelectOptionActivity pick() {
        SelectOptionActivity activity = Robolectric.buildActivity(SelectOptionActivity.class).setup().get();
        // This click is what starts the pick; callers read what it started: the video chooser, or
        // the permission request when storage access is missing.
        activity.optionLayoutThree.performClick();
        return activity;
    }

    @Test public void pickedClipIsRenderedSquareWithItsStickerAndOpened() throws Exception {
        // The source is 320x240, so the later 400x400 check shows that the editor rescaled it, and
        // a 2 s 440 Hz tone supplies the audio stream.
        File media = tmp.newFolder("media"), clip = new File(media, "clip.mp4");
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=320x240:rate=25:d=2", "-f", "lavfi",
                "-i", "sine=f=440:d=2", "-c:v", "mpeg4", "-c:a", "aac", "-shortest", clip.getPath());
        mediaStore(media);
        // The media folder holds only this clip, and the test expects the store to give it id 1.
        Uri uri = Uri.parse("content://media/external/video/media/1");
        // Without this 2000 ms entry the shadow retriever reports no duration and the pick is
        // refused, as in aClipWithoutADurationIsRefusedWithAMessage.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(RuntimeEnvironment.getApplication(), uri),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), uri),
                new ShadowMediaPlayer.MediaInfo(2000, 0));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        SelectOptionActivity select = pick();
        ShadowActivity.IntentForResult chooser = shadowOf(select).getNextStartedActivityForResult();
        assertEquals(444, chooser.requestCode);
        assertEquals("video/*", ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        // Returns the clip's URI as the chooser's result; the activity must answer by starting the
        // preview with a "duration" extra of 2000.
        shadowOf(select).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(uri));
        Intent preview = shadowOf(select).getNextStartedActivity();
        assertEquals(2000, preview.getLongExtra("duration", 0));
        shadowOf(select).clearNextStartedActivities();

        VideoPreviewActivity editor = Robolectric.buildActivity(VideoPreviewActivity.class, preview).setup().get();
        // videoPath is the editor's own copy, which is a different data source from the content
        // URI, so its duration needs its own shadow entry.
        ShadowMediaMetadataRetriever.addMetadata(editor.videoPath, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        // The editor is ready once its sticker grid exists and at least one theme is loaded; only
        // then is the copy expected to be 400x400 with sound.
        await(() -> editor.stickerGrid != null && editor.themes.size() > 0);
        assertSquareClip(editor.videoPath);

        editor.stickerButton.performClick();
        RecyclerView grid = editor.stickerGrid;
        await(() -> grid.findViewHolderForAdapterPosition(0) != null);
        // One click on the first sticker must add exactly one entry to the static AppUtils.layers
        // list.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(1, AppUtils.layers.size());

        editor.saveButton.performClick();
        Intent[] viewer = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the array keeps it once found;
        // the final check inside await then doesn't call again and get null.
        await(() -> viewer[0] != null || (viewer[0] = shadowOf(editor).getNextStartedActivity()) != null);
        assertEquals(VideoViewActivity.class.getName(), viewer[0].getComponent().getClassName());
        String out = viewer[0].getStringExtra("filepath");
        VideoViewActivity shown = Robolectric.buildActivity(VideoViewActivity.class, viewer[0]).setup().get();
        // The viewer must play exactly the file named by the "filepath" extra.
        assertEquals(new File(out).getAbsolutePath(), shown.videoPath);
        assertFalse(new File(editor.videoPath).exists()); // the viewer empties the temp-video folder
        assertSquareClip(out);
    }

    /**
     * No metadata is registered for this URI here, so no duration can be read and the pick ends in
     * the error toast instead of a preview.
     */
    @Test public void aClipWithoutADurationIsRefusedWithAMessage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SelectOptionActivity select = pick();
        Intent chooser = shadowOf(select).getNextStartedActivityForResult().intent;
        // Clearing the started-activity queue means the null check below only sees what handling
        // the result started.
        shadowOf(select).clearNextStartedActivities();
        shadowOf(select).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/video/media/1")));
        assertNull(shadowOf(select).getNextStartedActivity());
        assertEquals("ERROR: Cannot read the selected video!", ShadowToast.getTextOfLatestToast());
    }

    @Test public void withoutThePermissionThePickAsksForIt() {
        SelectOptionActivity select = pick();
        // Without storage permission the first started-for-result is the permission request with
        // code 1, not the chooser's 444.
        assertEquals(1, shadowOf(select).getNextStartedActivityForResult().requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(select).getLastRequestedPermission().requestedPermissions[0]);
    }
}
