/*
 * Exercises audio_activity_tab, the music picker, over its three tabs: online songs from
 * ContentServer, device songs from the media store, and a file browser over storage. Tests reach
 * into the activity's fragments and views and click rows found with `row`. Downloads and trimming
 * run on other threads, so `await` pumps the main looper until they finish. `playable` registers a
 * duration for the paths the shadow player should accept, and `result` reads the boolean "result"
 * extra the picker returns. ffmpeg makes real audio and ffprobe measures the trimmed output.
 */
package animation.effect.birthdayvideomaker.moviemaker.music;

import static testing.Device.mediaStore;
import static testing.Commands.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import animation.effect.birthdayvideomaker.moviemaker.MyApplication;
import animation.effect.birthdayvideomaker.moviemaker.R;
import app.evnevia.AudioListFragment;
import app.evnevia.MusicListFragment;
import app.evnevia.RemoteAudioResponseHandler;
import app.model.RemoteAudio;
import app.model.FileItem;
import app.util.AdManager;
import app.util.AssetPaths;
import model.AudioInfo;
import server.ContentServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AudioActivityTabTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /** The device's player knows the file (MediaPlayer.create prepares it at once). */
    private static void playable(String path, int durationMs) {
        // An unregistered path has no media info in the shadow player; the browser test relies on
        // this for a.mp3.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of idle plus a 20 ms sleep, so about 10 s before the final check
        // fails.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static View row(RecyclerView list, int position) throws InterruptedException {
        // Rows are bound only after layout passes, so the view holder is polled for until it
        // exists.
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static audio_activity_tab open() {
        return Robolectric.buildActivity(audio_activity_tab.class).setup().get();
    }

    private static boolean result(Activity activity) {
        Intent data = shadowOf(activity).getResultIntent();
        // RESULT_OK is required even when the flag is false, as when the songs tab is backed out
        // of.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(data.hasExtra("result"));
        return data.getBooleanExtra("result", false);
    }

    @Test public void trimsTwoSecondsOfADeviceSongIntoTheSelectedMusic() throws Exception {
        File media = tmp.newFolder("media"), song = new File(media, "song.mp3");
        // A real 6 s 440 Hz MP3 at 44.1 kHz and 128 kbps, so the trim has actual audio to cut.
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=f=440:d=6", "-ar", "44100", "-b:a", "128k", song.getPath());
        mediaStore(media);
        playable(song.getPath(), 6000);
        audio_activity_tab activity = open();
        // Tab 1 holds the device songs shown by audioListFragment.
        activity.tabLayout.getTabAt(1).select();
        RecyclerView list = activity.audioListFragment.recyclerView;
        row(list, 0).findViewById(R.id.container).performClick();
        assertEquals(song.getPath(), activity.selectedPath);
        shadowOf(Looper.getMainLooper()).idle(); // the player reports prepared
        // Once prepared, the right thumb spans the whole 6000 ms, shown as 00:06.
        assertEquals(6000, activity.sliceSeekBar.getRightProgress());
        assertEquals("00:06", activity.endTimeView.getText().toString());
        assertTrue(audio_activity_tab.player.isPlaying());

        // 1000..3000 ms selects 2 s, so the chosen music must report 2000 ms and the trimmed file
        // must measure 2.0 s within 0.06 s.
        activity.sliceSeekBar.setLeftProgress(1000);
        activity.sliceSeekBar.setRightProgress(3000);
        assertEquals("00:01", activity.startTimeView.getText().toString());
        assertEquals("00:03", activity.endTimeView.getText().toString());
        activity.confirmButton.performClick();
        // Confirming trims off the main thread, and the activity finishes itself when that is
        // done.
        await(activity::isFinishing);

        assertTrue(result(activity));
        // The selection is stored on the shared MyApplication instance, not returned in the
        // intent.
        AudioInfo music = MyApplication.instance.getSelectedMusic();
        assertEquals(2000, music.duration);
        assertEquals(2.0, Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "csv=p=0", music.path)), 0.06);
    }

    /** 9 device songs with an ad every 5th row: 11 rows, ads at rows 5 and 10, no song lost. */
    @Test public void adRowsKeepEverySong() throws Exception {
        File media = tmp.newFolder("media");
        for (int i = 0; i < 9; i++) {
            File f = new File(media, "s" + i + ".mp3");
            // The files are empty but get distinct, increasing modification times (1,000,000 ms
            // for s0 up to 9,000,000 ms for s8), which gives them a fixed order.
            assertTrue(f.createNewFile() && f.setLastModified(1_000_000L * (i + 1)));
        }
        mediaStore(media);
        audio_activity_tab activity = open();
        await(() -> activity.audioListFragment.adapter != null);
        List<String> rows = new ArrayList<>();
        for (AudioListFragment.AudioItem item : activity.audioListFragment.adapter.audioItems) {
            // Ad rows have type "ad" and no path; the song rows are named by their file.
            rows.add(item.type.equals("ad") ? "ad" : new File(item.path).getName());
        }
        // Ads take rows 5 and 10 (counting from 1), pushing s4 and s8 down one place each instead
        // of replacing them.
        assertEquals(List.of("s0.mp3", "s1.mp3", "s2.mp3", "s3.mp3", "ad", "s4.mp3", "s5.mp3", "s6.mp3", "s7.mp3",
                "ad", "s8.mp3"), rows);
    }

    @Test public void downloadsAnOnlineSongAndPlaysIt() throws Exception {
        ContentServer.start();
        AdManager.showInterstitialAd(RuntimeEnvironment.getApplication(), false); // as the editors do before
        File target = new File(AssetPaths.getMusicDir(RuntimeEnvironment.getApplication()), "Tone_A.mp3");
        // Registers the path the download will write, so the player accepts the file once it
        // arrives.
        playable(target.getPath(), 3000);
        audio_activity_tab activity = open();
        RecyclerView list = activity.musicListFragment.recyclerView;
        // The select button opens a dialog, and its btn_retry button starts the download.
        row(list, 0).findViewById(R.id.select_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_retry).performClick();
        // The selection is made only after the download completes.
        await(() -> target.getPath().equals(activity.selectedPath));

        // The downloaded file must be byte-for-byte as long as the served stub.
        assertEquals(new File("stubs/server-data/Get_Music/Tone_A.mp3").length(), target.length());
        assertTrue(activity.musicListFragment.songs.get(0).url.startsWith("https://music-service.example/"));
        shadowOf(Looper.getMainLooper()).idle(); // the player reports prepared
        assertTrue(audio_activity_tab.player.isPlaying());

        // a reply that fails partway (an item without its keys) leaves the shown list as it was
        List<RemoteAudio> shown = activity.musicListFragment.songs;
        new RemoteAudioResponseHandler(activity.musicListFragment).onResponse("{\"flag\":\"true\",\"message\":\"ok\",\"data\":"
                + "[{\"id\":1,\"title\":\"A\",\"assets\":\"u\",\"assets_size\":1,\"duration\":\"1\"},{}]}");
        // assertSame checks the reference, so even an equal replacement list would fail.
        assertSame(shown, activity.musicListFragment.songs);
    }

    /** A size the server got wrong (0) fails the progress count; a song gone from the server fails at once. */
    @Test public void aFailedDownloadClosesItsDialogAndSelectsNothing() throws Exception {
        ContentServer.start();
        AdManager.showInterstitialAd(RuntimeEnvironment.getApplication(), false);
        audio_activity_tab activity = open();
        MusicListFragment online = activity.musicListFragment;
        File target = new File(AssetPaths.getMusicDir(RuntimeEnvironment.getApplication()), "Tone_A.mp3");
        row(online.recyclerView, 0);
        // The faults are applied in turn to the same song, so during the second attempt its size
        // is still 0 as well.
        for (Runnable fault : new Runnable[] {() -> online.songs.get(0).size = 0, () -> online.songs.get(0).url += ".gone"}) {
            fault.run();
            row(online.recyclerView, 0).findViewById(R.id.select_button).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_retry).performClick();
            // The dialog showing after the retry click is the download's progress dialog; once it
            // hides, the attempt is over.
            Dialog progress = ShadowDialog.getLatestDialog();
            await(() -> !progress.isShowing());
            // A failed attempt must leave no file behind and select nothing.
            assertFalse(target.exists());
            assertEquals(null, activity.selectedPath);
        }
    }

    @Test public void aRecreatedPickerStillSelectsADownloadedSong() throws Exception {
        ContentServer.start();
        File song = new File(AssetPaths.getMusicDir(RuntimeEnvironment.getApplication()), "Tone_A.mp3");
        // The song is already on disk before the picker opens.
        assertTrue(song.getParentFile().mkdirs() && song.createNewFile());
        playable(song.getPath(), 3000);
        // recreate rebuilds the activity, so the restored online fragment is looked up through the
        // fragment manager.
        audio_activity_tab activity = Robolectric.buildActivity(audio_activity_tab.class).setup().recreate().get();
        MusicListFragment online = (MusicListFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MusicListFragment).findFirst().get();
        row(online.recyclerView, 0).findViewById(R.id.select_button).performClick();
        assertEquals(song.getPath(), activity.selectedPath);
    }

    /** Back walks up to the storage root and closes the picker there; from another page back returns false. */
    @Test public void fileManagerListsFoldersMp3AndWavAndBackWalksUp() throws Exception {
        // the device's storage root, which the file browser opens
        File root = new File("/storage/emulated/0"), sub = new File(root, "Sub"), groot = new File(sub, "Groot");
        assertTrue(groot.isDirectory() || groot.mkdirs());
        // The expected listing is a.mp3, b.wav, Sub: c.txt, the upper-case d.MP3 and the hidden
        // .e.mp3 must not appear, and f.mp3 lies inside Sub.
        for (String name : new String[] {"b.wav", "a.mp3", "c.txt", "d.MP3", ".e.mp3", "Sub/f.mp3"}) {
            File file = new File(root, name);
            assertTrue(file.exists() || file.createNewFile());
        }
        audio_activity_tab activity = open();
        // Tab 2 is the file browser, opened at the storage root.
        activity.tabLayout.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        app.evnevia.FileBrowserFragment browser = activity.fileBrowserFragment;
        List<String> names = new ArrayList<>();
        for (FileItem item : browser.files) {
            names.add(item.name);
        }
        assertEquals(List.of("a.mp3", "b.wav", "Sub"), names);

        // Row 2 is Sub; opening it lists f.mp3 first, then Groot at row 1, which the next click
        // opens.
        row(browser.fileList, 2).findViewById(R.id.menuView).performClick();
        assertEquals("f.mp3", browser.files.get(0).name);
        row(browser.fileList, 1).findViewById(R.id.menuView).performClick();
        assertEquals(groot, new File(browser.pathItems.get(browser.pathItems.size() - 1).path)); // "root" in a name stays
        // Two backs walk Groot, then Sub, then root, relisting root's three entries without
        // finishing.
        activity.onBackPressed();
        activity.onBackPressed();
        assertEquals(root.getPath(), browser.currentPath);
        assertEquals(3, browser.files.size());
        assertFalse(activity.isFinishing());

        // Selection happens even for a file the player has no info for.
        row(browser.fileList, 0).findViewById(R.id.menuView).performClick(); // a.mp3, which the device cannot play
        assertEquals(new File(root, "a.mp3").getPath(), activity.selectedPath);
        File wav = new File(root, "b.wav");
        playable(wav.getPath(), 1000);
        row(browser.fileList, 1).findViewById(R.id.menuView).performClick();
        assertEquals(wav.getPath(), activity.selectedPath);

        // Back at the storage root closes the picker, with RESULT_CANCELED.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());

        audio_activity_tab songs = open();
        // From the songs tab, back finishes with RESULT_OK and a false "result".
        songs.onBackPressed();
        assertTrue(songs.isFinishing());
        assertFalse(result(songs));
    }
}
