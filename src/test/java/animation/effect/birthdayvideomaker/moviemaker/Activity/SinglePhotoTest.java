/*
 * Walks the single-photo flow: the options screen, a gallery pick, uCrop's request, the processed
 * picture, and the effect screen that renders a video. Native graphics mode means real bitmaps are
 * drawn, compressed and decoded. The test plays uCrop's part itself by writing the crop output
 * file and passing results back through receiveResult. Work done off the main thread is awaited by
 * polling while the main looper is idled. The last test checks the rendered file with ffprobe and
 * ffmpeg run as commands, comparing colours within a tolerance because JPEG and video encoding
 * shift them.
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
import android.app.Application;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import animation.effect.birthdayvideomaker.moviemaker.MyApplication;
import animation.effect.birthdayvideomaker.moviemaker.R;

import app.util.AppDirectories;

import model.AudioInfo;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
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
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Select option, single photo pick and crop, single-photo effect video. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SinglePhotoTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    /** The picture's quadrants: top-left, top-right, bottom-left, bottom-right. */
    private static final int[] QUADRANTS = {Color.BLUE, Color.GREEN, Color.YELLOW, Color.MAGENTA};

    /**
     * Granted before each test so activities built in setup pass their storage checks.
     */
    @Before public void grant() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // The limit is three minutes because rendering is slow; idleFor also advances the looper
        // clock by 20 ms, so delayed posts run as well.
        for (long end = System.currentTimeMillis() + 180000; !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private static void near(int expected, int actual) {
        // Largest per-channel difference, ignoring alpha: for expected 0xFF0000FF and actual
        // 0xFF1010E0 the differences are 16, 16 and 31, so d is 31 and passes; 60 or more fails.
        int d = Math.max(Math.abs(Color.red(expected) - Color.red(actual)), Math.max(
                Math.abs(Color.green(expected) - Color.green(actual)), Math.abs(Color.blue(expected) - Color.blue(actual))));
        assertTrue(Integer.toHexString(actual) + " is not " + Integer.toHexString(expected), d < 60);
    }

    /** Samples the quadrant colours at (1/6, 5/6) of a square picture of size n. */
    private static void quadrants(Bitmap b, int n) {
        for (int i = 0; i < 4; i++) {
            // i % 2 picks the column and i / 2 the row; for n = 480 the offsets are 80 and 80 +
            // 320, giving (80,80), (400,80), (80,400) and (400,400), each well inside its
            // quadrant.
            near(QUADRANTS[i], b.getPixel(n / 6 + i % 2 * n * 2 / 3, n / 6 + i / 2 * n * 2 / 3));
        }
    }

    /** The next activity started for a result (taken off both of Robolectric's queues). */
    private static IntentForResult next(Activity activity) {
        // A start-for-result is also recorded as a plain start; dropping that copy keeps later
        // getNextStartedActivity calls from seeing this request again.
        shadowOf(activity).getNextStartedActivity();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** The photo in the device's gallery. */
    private File photoFile;

    /** The device's gallery holds a 600x400 photo of four coloured quadrants; returns its content URI. */
    private Uri galleryPhoto() throws Exception {
        File dcim = tmp.newFolder("DCIM");
        Bitmap photo = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        for (int i = 0; i < 4; i++) {
            paint.setColor(QUADRANTS[i]);
            // Each quadrant is 300x200: i % 2 * 300 gives its left edge and i / 2 * 200 its top.
            new Canvas(photo).drawRect(i % 2 * 300, i / 2 * 200, i % 2 * 300 + 300, i / 2 * 200 + 200, paint);
        }
        photoFile = new File(dcim, "party.jpg");
        try (FileOutputStream out = new FileOutputStream(photoFile)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // The returned URI takes the photo to be the media store's entry with id 1.
        mediaStore(dcim);
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
    }

    /** "One photo": the gallery answers the pick; returns uCrop's request, whose input is a copy of the photo. */
    private IntentForResult pick(SelectOptionActivity option) throws Exception {
        option.optionLayoutOne.performClick();
        IntentForResult pick = next(option);
        assertEquals(7458, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        // Delivers the gallery's answer to the activity's onActivityResult for the pick request.
        shadowOf(option).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(galleryPhoto()));
        IntentForResult crop = next(option);
        assertEquals(69, crop.requestCode);
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        // The input URI is a file path; byte equality with the gallery file shows the activity
        // passed uCrop a copy of the photo.
        File input = new File(((Uri) crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI)).getPath());
        assertArrayEquals(Files.readAllBytes(photoFile.toPath()), Files.readAllBytes(input.toPath()));
        return crop;
    }

    /** The options screen and uCrop's request of the last pickAndCrop. */
    private SelectOptionActivity option;
    private Intent crop;

    /** Picks the photo, crops its centre square as the user would in uCrop; returns the effect screen's intent. */
    private Intent pickAndCrop() throws Exception {
        // Kept in fields so a later test can deliver a second result for the same crop.
        SelectOptionActivity option = this.option = Robolectric.buildActivity(SelectOptionActivity.class).setup().get();
        Intent crop = this.crop = pick(option).intent;
        Bitmap picked = BitmapFactory.decodeFile(((Uri) crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI)).getPath());
        Uri output = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        assertEquals(new File(option.getCacheDir(), "CropImage.jpg").getPath(), output.getPath());
        assertEquals(1f, crop.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0), 0);
        assertEquals(1f, crop.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0), 0);
        assertEquals(1440, crop.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0));
        assertEquals("JPEG", crop.getStringExtra(UCrop.Options.EXTRA_COMPRESSION_FORMAT_NAME));
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            // Cuts x 100 to 500 of the 600x400 photo, a 400x400 centre square; the quadrant
            // borders at x 300 and y 200 become 200 and 200, so each colour stays in its corner.
            Bitmap.createBitmap(picked, 100, 0, 400, 400).compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        shadowOf(option).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        // The cropped file is processed in the background, so the test waits until the effect
        // screen is started.
        await(() -> shadowOf(option).peekNextStartedActivity() != null);
        Intent effect = shadowOf(option).getNextStartedActivity();
        assertEquals(SelectEffectActivity.class.getName(), effect.getComponent().getClassName());
        return effect;
    }

    /** Opens the effect screen on the cropped photo once the bundled track is copied and its player made. */
    private SelectEffectActivity effectScreen() throws Exception {
        Intent effect = pickAndCrop();
        String music = new File(AppDirectories.musicDir, "temp.mp3").getPath();
        // ShadowMediaPlayer only prepares sources it has info for; this gives temp.mp3 a 3000 ms
        // duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(music), new ShadowMediaPlayer.MediaInfo(3000, 0));
        SelectEffectActivity select = Robolectric.buildActivity(SelectEffectActivity.class, effect).setup().get();
        await(() -> select.mediaPlayer != null);
        return select;
    }

    @Test public void optionsOpenTheirFlowsAndTheOldFolderMovesIn() throws Exception {
        File old = new File(AppDirectories.rootDirectory, "BirthdayVideoAnimationMaker/" + app.getString(R.string.app_name));
        assertTrue(new File(old, "Videos").mkdirs());
        assertTrue(new File(old, "Videos/Birthday_mum.mp4").createNewFile());
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // Clicking this view opens the options screen.
        dashboard.findViewById(R.id.container).performClick();
        Intent start = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(SelectOptionActivity.class.getName(), start.getComponent().getClassName());

        SelectOptionActivity option = Robolectric.buildActivity(SelectOptionActivity.class, start).setup().get();
        // Building the options screen moved the old video into videoDir and removed the old parent
        // folder.
        assertTrue(new File(AppDirectories.videoDir, "Birthday_mum.mp4").isFile());
        assertFalse(old.getParentFile().exists());
        // An old folder that cannot move in, the app folder holding files already, stays with its videos.
        assertTrue(new File(old, "Videos").mkdirs());
        assertTrue(new File(old, "Videos/Birthday_dad.mp4").createNewFile());
        Robolectric.buildActivity(SelectOptionActivity.class, start).setup();
        assertTrue(new File(old, "Videos/Birthday_dad.mp4").isFile());

        option.optionLayoutTwo.performClick();
        assertEquals(GalleryActivity.class.getName(), shadowOf(option).getNextStartedActivity().getComponent().getClassName());
        option.optionLayoutThree.performClick();
        IntentForResult video = next(option);
        assertEquals(444, video.requestCode);
        assertEquals("video/*", ((Intent) video.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
    }

    @Test public void pickedPhotoIsCroppedAndScaledTo480() throws Exception {
        // The effect screen receives the path of the processed picture, kept in the app's temp
        // directory.
        String path = pickAndCrop().getStringExtra("processedImagePath");
        assertEquals(new File(app.getDir("temp", 0), "tempPic.jpg").getPath(), path);
        Bitmap processed = BitmapFactory.decodeFile(path);
        // The 400x400 crop comes back scaled to 480x480, with its quadrants still in place.
        assertEquals(480, processed.getWidth());
        assertEquals(480, processed.getHeight());
        quadrants(processed, 480);
    }

    @Test public void failedSecondCropShowsTheErrorNotTheFirstPhoto() throws Exception {
        pickAndCrop();
        Uri output = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // Deleted so that a second result with the same URI finds no file to process.
        assertTrue(new File(output.getPath()).delete());
        shadowOf(option).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        // Waits for whichever comes first, so a wrongly started screen also ends the wait and then
        // fails the null check.
        await(() -> ShadowToast.getLatestToast() != null || shadowOf(option).peekNextStartedActivity() != null);
        assertEquals("ERROR: Cannot manipulate the selected photo!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(option).getNextStartedActivity());
    }

    @Test public void cropErrorIsOnlyLogged() throws Exception {
        SelectOptionActivity option = Robolectric.buildActivity(SelectOptionActivity.class).setup().get();
        // An error result carries its exception in EXTRA_ERROR; the activity logs its message
        // under the tag read below.
        shadowOf(option).receiveResult(pick(option).intent, UCrop.RESULT_ERROR,
                new Intent().putExtra(UCrop.EXTRA_ERROR, new IllegalStateException("crop failed")));
        // Idled so any work the result posted runs before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("crop failed", ShadowLog.getLogsForTag("Photos to Collage").get(0).msg);
        assertNull(shadowOf(option).getNextStartedActivity());
    }

    @Test public void aDeletedCustomTrackLeavesTheEffectScreenWithoutMusic() throws Exception {
        SelectEffectActivity select = effectScreen();
        select.musicTab.performClick();
        IntentForResult audio = next(select);
        assertEquals(101, audio.requestCode);
        AudioInfo track = new AudioInfo();
        // Names a file that is never created in the temporary folder.
        track.path = new File(tmp.getRoot(), "deleted.mp3").getPath();
        MyApplication.instance.setSelectedMusic(track);
        // The true "result" extra makes the screen load the selected track; since its file is
        // missing, the player is left null.
        shadowOf(select).receiveResult(audio.intent, Activity.RESULT_OK, new Intent().putExtra("result", true));
        assertNull(select.mediaPlayer);
    }

    @Test public void stickerAndTextOverThePhotoRenderATenSecondVideo() throws Exception {
        SelectEffectActivity select = effectScreen();

        select.stickerTab.performClick();
        RecyclerView stickers = select.stickerGrid;
        // Sticker cells exist only after the grid is bound and laid out, so the test waits for the
        // first one.
        await(() -> stickers.findViewHolderForAdapterPosition(0) != null);
        stickers.findViewHolderForAdapterPosition(0).itemView.performClick();
        select.textTab.performClick();
        IntentForResult textRequest = next(select);
        assertEquals(5555, textRequest.requestCode);
        TextnewActivity text = Robolectric.buildActivity(TextnewActivity.class, textRequest.intent).setup().get();
        text.textInput.setText("Happy Birthday");
        text.findViewById(R.id.doneButton).performClick();
        // Forwards the text screen's result to the effect screen; the sticker and the text give
        // the container two children.
        shadowOf(select).receiveResult(textRequest.intent, shadowOf(text).getResultCode(), shadowOf(text).getResultIntent());
        assertEquals(2, select.stickerContainer.getChildCount());
        await(() -> select.newsticker.getWidth() > 0); // the user sees the text before saving

        // Clicking this layout starts the render, which ends by opening VideoViewActivity and
        // finishing this screen.
        select.findViewById(R.id.select_effect_reset_layout).performClick();
        await(() -> shadowOf(select).peekNextStartedActivity() != null);
        Intent view = shadowOf(select).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), view.getComponent().getClassName());
        assertTrue(select.isFinishing());
        assertTrue(select.renderingText.getText().toString().matches("Rendering Video \\(\\d+%\\)\\.\\.\\."));
        String video = view.getStringExtra("filepath");
        // Building the viewer checks that it accepts the intent the render produced.
        Robolectric.buildActivity(VideoViewActivity.class, view).setup();

        // nw=1 prints plain key=value lines without section wrappers, so the checks below can
        // match substrings.
        String probe = run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type,width,height:format=duration",
                "-of", "default=nw=1", video);
        // The video keeps the crop's 400x400 size rather than 480, and carries an audio stream
        // from the track.
        assertTrue(probe, probe.contains("width=400\nheight=400") && probe.contains("codec_type=audio"));
        // The regex keeps only the number after duration=; the video must last ten seconds, within
        // 0.1 s.
        assertEquals(10.0, Double.parseDouble(probe.replaceAll("(?s).*duration=([\\d.]+).*", "$1")), 0.1);
        File frame = new File(tmp.getRoot(), "frame.png");
        run("ffmpeg", "-v", "error", "-i", video, "-frames:v", "1", frame.getPath());
        Bitmap shot = BitmapFactory.decodeFile(frame.getPath());
        quadrants(shot, 400);
        Bitmap sticker = BitmapFactory.decodeFile(select.categoryFiles.get(0));
        // The first sticker's centre colour must appear at (200, 120) in the first frame.
        near(sticker.getPixel(sticker.getWidth() / 2, sticker.getHeight() / 2), shot.getPixel(200, 120));
        int white = 0;
        // Counts pixels on row 200 between x 100 and 299 whose red and blue both exceed 220; more
        // than 10 is taken as the drawn text.
        for (int x = 100; x < 300; x++) {
            white += Color.red(shot.getPixel(x, 200)) > 220 && Color.blue(shot.getPixel(x, 200)) > 220 ? 1 : 0;
        }
        assertTrue("no text", white > 10);
        // The current theme's d1.png overlay must show through at (5, 200), on the frame's left
        // edge.
        Bitmap overlay = BitmapFactory.decodeFile(select.themes.get(select.currentTheme).zipPath + "/d1.png");
        near(overlay.getPixel(5, 200), shot.getPixel(5, 200));
    }
}
