/*
 * Drives the photo slideshow flow end to end under Robolectric with native graphics. ffmpeg writes
 * three solid-colour pictures into a temporary album that the media store lists. The gallery picks
 * them and copies the kept ones into .SelectedImage, and the arrange screen reorders that
 * selection, which lives in the application object. The preview then starts ImageCreatorService
 * intents that the tests run on their own threads. Each screen is built from the intent the
 * previous one started, so the tests follow the app's own navigation, and the last test checks the
 * rendered MP4 with ffprobe.
 */
package animation.effect.birthdayvideomaker.moviemaker.Activity;

import static testing.Device.mediaStore;
import static testing.Commands.run;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import animation.effect.birthdayvideomaker.moviemaker.MyApplication;
import animation.effect.birthdayvideomaker.moviemaker.R;
import animation.effect.birthdayvideomaker.moviemaker.music.audio_activity_tab;
import animation.effect.birthdayvideomaker.moviemaker.service.ImageCreatorService;

import app.util.AppDirectories;
import model.AudioInfo;
import model.MediaItem;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Gallery, arrange, preview editor and render: photos to an MP4. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SlideshowTest {
    /**
     * A fresh folder for each test keeps one test's album and copies out of the next test's
     * listing.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * The application object holds the shared selection, the generated frame paths and the chosen
     * music that the screens hand on, so assertions read it directly.
     */
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
    /**
     * Filled in creation order, 0 red, 1 lime, 2 blue. The gallery lists newest first, so gallery
     * index 0 is pictures[2].
     */
    private final File[] pictures = new File[3];

    /**
     * Polls the condition, idling the main looper by 20 ms of virtual time on each round so posted
     * and delayed callbacks run, and sleeping 10 ms of real time for background threads. It fails
     * with "timed out" after 120 s of wall-clock time, which leaves room for ffmpeg-backed
     * rendering.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 120000; !done.getAsBoolean(); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /**
     * A RecyclerView creates view holders only after a layout pass on the looper, so this waits
     * until the holder for the position exists. A position that never gets laid out ends in the
     * timeout.
     */
    private static View row(RecyclerView list, int position) throws InterruptedException {
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Takes the intent the activity last started, checks that it targets the expected class, and
     * builds that screen through setup with the same intent so extras carry over.
     * getNextStartedActivity removes the intent from the queue, so a second call for one start
     * gets null and fails on getComponent.
     */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Red, lime and blue pictures in one album (blue newest), listed by the media store. */
    @Before public void pictures() throws Exception {
        // Granted before any screen is built, so the gallery can read the album without a
        // permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The album is a child of media, so the scan sees one album, Party.
        File media = tmp.newFolder("media"), album = new File(media, "Party");
        String[] colours = {"red", "lime", "blue"};
        assertTrue(album.mkdir());
        for (int i = 0; i < 3; i++) {
            pictures[i] = new File(album, colours[i] + ".jpg");
            // Each picture is one 320x240 frame of a solid colour from ffmpeg's lavfi colour
            // source, so its centre pixel later identifies it.
            run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "color=c=" + colours[i] + ":s=320x240", "-frames:v", "1", pictures[i].getPath());
            // Times of 1 000 000, 2 000 000 and 3 000 000 ms make blue the newest, which fixes the
            // gallery order blue, lime, red that pick relies on.
            assertTrue(pictures[i].setLastModified(1_000_000L * (i + 1)));
        }
        // Called only after all three files and their times exist.
        mediaStore(media);
    }

    /** Opens the album and taps its images (0 = blue, 1 = lime, 2 = red). */
    private static void pick(GalleryActivity gallery, int... images) throws InterruptedException {
        // folderAdapter is set once the album query finishes, so the first tap waits for it.
        await(() -> gallery.folderAdapter != null);
        // A view fetched with no convert view and then clicked runs the adapter's click handling
        // for album 0, which fills imageAdapter and imageGrid.
        gallery.folderAdapter.getView(0, null, gallery.albumGrid).performClick();
        for (int i : images) {
            // Each tap goes through a freshly built cell for that position, in the order given, so
            // the strip follows tap order.
            gallery.imageAdapter.getView(i, null, gallery.imageGrid).performClick();
        }
    }

    /**
     * Snapshots the paths of the current selection in order, so later reorders do not change a
     * list already taken.
     */
    private List<String> selection() {
        List<String> paths = new ArrayList<>();
        for (MediaItem item : app.getSelectedImages()) {
            paths.add(item.path);
        }
        return paths;
    }

    /** The selection is img00.jpg, img01.jpg, ... of .SelectedImage, copies of the sources in order, alone there. */
    private void assertCopies(File... sources) throws Exception {
        // The gallery writes its copies here.
        File folder = new File(AppDirectories.baseDirectory, ".SelectedImage");
        // An exact count makes leftover copies from an earlier pick, or a copy of a removed
        // picture, fail the check.
        assertEquals(sources.length, folder.list().length);
        assertEquals(sources.length, selection().size());
        for (int i = 0; i < sources.length; i++) {
            // Names are zero-padded to two digits, so index 0 gives img00.jpg and index 10 gives
            // img10.jpg.
            File copy = new File(folder, String.format("img%02d.jpg", i));
            assertEquals(copy.getPath(), selection().get(i));
            // A byte comparison proves that each slot holds the right source in the right order,
            // not only that the count matches.
            assertArrayEquals(Files.readAllBytes(sources[i].toPath()), Files.readAllBytes(copy.toPath()));
        }
    }

    /**
     * With one image picked, done shows a toast and starts nothing. After lime and red are added
     * and lime is removed from the strip, only blue and red are copied, blue first.
     */
    @Test public void galleryNeedsTwoImagesAndCopiesOnlyTheKeptOnes() throws Exception {
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        pick(gallery, 0);
        // The album cell counts the three pictures in Party.
        assertEquals("3", ((android.widget.TextView) gallery.folderAdapter.getView(0, null, gallery.albumGrid)
                .findViewById(R.id.txt_count)).getText().toString());
        gallery.doneButton.performClick();
        assertEquals("Please Add atleast 2 Images", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(gallery).getNextStartedActivity());

        pick(gallery, 1, 2);
        // The strip follows tap order blue, lime, red, so position 1 is lime.
        row(GalleryActivity.recyclerView, 1).findViewById(R.id.image).performClick(); // lime leaves the strip
        gallery.doneButton.performClick();
        next(gallery, ArrangeActivity.class);
        assertCopies(pictures[2], pictures[0]);
    }

    /**
     * A cell view reused for an unselected image must lose the count label it showed. A second
     * gallery opened after done must keep the earlier copies and append the new pick.
     */
    @Test public void recycledCellShowsNoCountAndAReopenedGalleryKeepsItsCopies() throws Exception {
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        pick(gallery, 0, 1);
        View cell = gallery.imageAdapter.getView(0, null, gallery.imageGrid); // blue, selected once
        gallery.imageAdapter.getView(2, cell, gallery.imageGrid); // the cell recycled for red
        // Red is not selected, so an empty label shows that blue's count did not carry over into
        // the reused view.
        assertEquals("", ((android.widget.TextView) cell.findViewById(R.id.txt_count)).getText().toString());
        gallery.doneButton.performClick();

        GalleryActivity again = Robolectric.buildActivity(GalleryActivity.class).setup().get(); // the next slideshow
        pick(again, 2);
        again.doneButton.performClick();
        next(again, ArrangeActivity.class);
        // The earlier blue and lime copies keep img00 and img01, and red is appended as img02.
        assertCopies(pictures[2], pictures[1], pictures[0]);
    }

    @Test public void galleryFromThePreviewLeavesOutAVanishedPicture() throws Exception {
        // The onActivity extra makes the gallery return a result to its caller instead of starting
        // the arrange screen.
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class,
                new Intent().putExtra("onActivity", true)).setup().get();
        pick(gallery, 0, 1, 2);
        // Deleting after the taps but before done leaves only two copies, numbered without a gap.
        assertTrue(pictures[0].delete()); // red is gone before done
        gallery.doneButton.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        assertCopies(pictures[2], pictures[1]);
    }

    /**
     * With no preview snapshot, the export screen finishes at once, starts no service and leaves
     * isVideoRequested false.
     */
    @Test public void exportWithoutAPreviewSnapshotClosesAndRequestsNoVideo() {
        PreviewActivity.snapshot = null; // as after the process was restored
        // Creating the base directory first leaves the null snapshot as the only missing input.
        assertTrue(AppDirectories.baseDirectory.mkdirs());
        ProgressActivity progress = Robolectric.buildActivity(ProgressActivity.class).setup().get();
        assertTrue(progress.isFinishing());
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(MyApplication.isVideoRequested);
    }

    /**
     * Drains every queued service start and returns the newest one, or null if there is none.
     * Older starts, such as an earlier render, are thrown away, so a later call sees only newer
     * starts.
     */
    private Intent lastService() {
        Intent intent = null;
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            intent = i;
        }
        return intent;
    }

    /** The service as the system runs it: onHandleIntent on its own thread. */
    private static Thread serve(Intent intent) {
        // create() runs onCreate on the test thread before the worker thread exists.
        ImageCreatorService service = Robolectric.buildService(ImageCreatorService.class, intent).create().get();
        Thread thread = new Thread(() -> {
            service.onHandleIntent(intent);
            service.onDestroy(); // the queue is empty: the service stops
        });
        // Callers wait on the thread's liveness through await, which keeps idling the main looper
        // in the meantime.
        thread.start();
        return thread;
    }

    /**
     * Decodes the JPEG and samples its middle pixel, for example (160, 120) in a 320x240 frame.
     * The sources are solid colours, so that pixel shows which picture a frame came from.
     */
    private static int centre(File jpg) {
        android.graphics.Bitmap frame = BitmapFactory.decodeFile(jpg.getPath());
        return frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2);
    }

    @Test public void aPictureAddedFromTheFinishedPreviewFollowsTheArrangedOnesAndIsRendered() throws Exception {
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        pick(gallery, 0, 1);
        gallery.doneButton.performClick();
        ArrangeActivity arrange = next(gallery, ArrangeActivity.class);
        // The long click starts the drag, and moveItem(1, 0) applies the move the drag would make,
        // putting lime before blue.
        row(arrange.imageGrid, 1).performLongClick(); // the drag of lime onto the first place
        arrange.adapter.moveItem(1, 0);
        arrange.done.performClick();
        PreviewActivity preview = next(arrange, PreviewActivity.class);
        // The newest service start is the render the preview requested on opening.
        Thread frames = serve(lastService());
        await(() -> !frames.isAlive());
        // Two pictures make one transition pair, which yields 30 generated frame paths.
        assertEquals(30, app.generatedPaths.size()); // one pair

        preview.layoutTool.performClick(); // red joins from the gallery after the render finished
        // The layout tool opens the gallery for a result. Feeding that same intent to a new
        // gallery makes it behave as if launched from the preview.
        Intent more = shadowOf(preview).getNextStartedActivityForResult().intent;
        GalleryActivity again = Robolectric.buildActivity(GalleryActivity.class, more).setup().get();
        pick(again, 2);
        again.doneButton.performClick();
        // Handing the gallery's intent back as the result makes the preview request a new render,
        // which the next lastService call returns.
        shadowOf(preview).receiveResult(more, Activity.RESULT_OK, again.getIntent());
        Thread framesAgain = serve(lastService());
        await(() -> !framesAgain.isAlive());
        // Three pictures make two pairs, so the frame count doubles to 60.
        assertEquals(2 * 30, app.generatedPaths.size()); // two pairs now
        assertCopies(pictures[1], pictures[2], pictures[0]); // lime, blue, red
    }

    @Test public void aDeletedCustomTrackLeavesThePreviewWithoutMusic() throws Exception {
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        pick(gallery, 0, 1);
        gallery.doneButton.performClick();
        ArrangeActivity arrange = next(gallery, ArrangeActivity.class);
        arrange.done.performClick();
        PreviewActivity preview = next(arrange, PreviewActivity.class);
        preview.filterTool.performClick();
        Intent picker = shadowOf(preview).getNextStartedActivityForResult().intent;
        AudioInfo song = new AudioInfo();
        // The file is never created, so the chosen track points at nothing.
        song.path = new File(tmp.getRoot(), "deleted.mp3").getPath();
        app.setSelectedMusic(song);
        shadowOf(preview).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("result", true));
        // The preview keeps no player rather than one for a missing file.
        assertNull(preview.mediaPlayer);
    }

    @Test public void threePicturesBecomeAnMp4WithTheChosenThemeMusicAndOrder() throws Exception {
        File music = tmp.newFile("song.mp3");
        // Writes a 4-second 440 Hz sine tone as an MP3.
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "sine=f=440:d=4", music.getPath());
        // Registers a 4000 ms duration and no preparation delay for this path, so the shadow
        // player can load it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(music.getPath()), new ShadowMediaPlayer.MediaInfo(4000, 0));

        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.container).performClick();
        SelectOptionActivity option = next(dashboard, SelectOptionActivity.class);
        option.optionLayoutTwo.performClick();
        GalleryActivity gallery = next(option, GalleryActivity.class);
        pick(gallery, 0, 1, 2);
        gallery.doneButton.performClick();

        ArrangeActivity arrange = next(gallery, ArrangeActivity.class);
        // Taken before the drag, when the order is blue, lime, red.
        List<String> picked = selection();
        row(arrange.imageGrid, 2).performLongClick(); // the drag of red onto the first place
        arrange.adapter.moveItem(2, 0);
        // Moving index 2 to 0 gives red, blue, lime.
        assertEquals(List.of(picked.get(2), picked.get(0), picked.get(1)), selection());
        arrange.done.performClick();

        PreviewActivity preview = next(arrange, PreviewActivity.class);
        preview.themeTool.performClick();
        // The render later carries REVEAL, which is what row 1 of the theme list selects.
        row(preview.themeList, 1).performClick();
        preview.textIcon.performClick();
        // Row 2 of the duration list sets two seconds per image, as checked below.
        row(preview.durationList, 2).findViewById(R.id.label).performClick();
        preview.filterTool.performClick();
        Intent picker = shadowOf(preview).getNextStartedActivityForResult().intent;
        assertEquals(audio_activity_tab.class.getName(), picker.getComponent().getClassName());
        AudioInfo song = new AudioInfo(); // as the music picker leaves it
        song.path = music.getPath();
        song.duration = 4000;
        app.setSelectedMusic(song);
        shadowOf(preview).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("result", true));
        // Kept before the stop, because the stop puts a new player in preview.mediaPlayer.
        MediaPlayer player = preview.mediaPlayer;
        preview.playbackController.stopPlayback(); // the stop builds the next player
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        // Two seconds of looper time let the preview start its render again with the new settings.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the render restarts
        Intent render = lastService();
        assertEquals("REVEAL", render.getStringExtra("selected_theme"));
        assertEquals(2f, app.getSecondsPerImage(), 0f);
        Thread frames = serve(render);
        await(() -> !frames.isAlive());
        assertEquals(2 * 30, app.generatedPaths.size()); // 22 frames a pair, the last held 8 more
        // The first frame in REVEAL's image folder 0 must come from red, which the drag put first.
        int first = centre(new File(AppDirectories.getImageDirectory("REVEAL", 0), "img00.jpg")); // red leads
        // Loose thresholds allow for JPEG error around the pure colour.
        assertTrue(Color.red(first) > 200 && Color.green(first) < 60 && Color.blue(first) < 60);

        Locale.setDefault(Locale.GERMANY); // a decimal comma; 44 frames over 6 s still go to ffmpeg as 7.33 fps
        // The save button opens the progress screen, which requests the video.
        preview.saveLayout.performClick();
        ProgressActivity progress = next(preview, ProgressActivity.class);
        // Not joined; the test waits for the progress screen to finish instead.
        serve(lastService());
        await(progress::isFinishing);
        Intent viewer = shadowOf(progress).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), viewer.getComponent().getClassName());
        File[] videos = AppDirectories.videoDir.listFiles();
        // Exactly one video means one export produced one file.
        assertEquals(1, videos.length);
        String video = videos[0].getPath();
        assertEquals(video, viewer.getStringExtra("filepath"));
        // ffprobe prints width,height, which must match the app's configured output size.
        assertEquals(MyApplication.videoWidth + "," + MyApplication.videoHeight, run("ffprobe", "-v", "error",
                "-select_streams", "v", "-show_entries", "stream=width,height", "-of", "csv=p=0", video));
        // Three pictures at 2 s each give 6 s, allowing 0.3 s of drift.
        assertEquals(6.0, Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "csv=p=0", video)), 0.3);
        // Proves that the chosen song was muxed in as an audio stream.
        assertEquals("audio", run("ffprobe", "-v", "error", "-select_streams", "a", "-show_entries",
                "stream=codec_type", "-of", "csv=p=0", video));
    }
}
