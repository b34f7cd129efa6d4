/*
 * An activity that lets the user pick an audio track from three tabbed pages (an online list, a
 * music list and a file browser), preview it with one static MediaPlayer bounded by a slice seek
 * bar, and trim the chosen range into an output file. Each selection callback stores selectedPath
 * and either loads a new player through playAudio or toggles the current one. togglePlayback
 * starts from the left slider, and PlaybackHandler then polls about every 50 ms until the right
 * slider is reached. startTrim decodes the file, converts the range to frames through waveformView
 * and starts AudioTrimThread; saveRecording makes the result the application's selected music and
 * finishes. Static forwarding methods expose the handler, sound file, sync manager and instance
 * methods to code outside the class.
 */
package animation.effect.birthdayvideomaker.moviemaker.music;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import animation.effect.birthdayvideomaker.moviemaker.MyApplication;
import animation.effect.birthdayvideomaker.moviemaker.R;

import com.google.android.material.tabs.TabLayout;

import model.AudioInfo;

import androidx.appcompat.app.AppCompatActivity;

import sound.SoundFile;

import app.util.AdManager;
import app.util.AppDirectories;
import app.util.AppUtils;

import java.io.File;
import java.io.IOException;

import app.evnevia.AudioTrimThread;
import app.evnevia.AudioListFragment;
import app.evnevia.FileBrowserFragment;
import app.evnevia.MusicListFragment;
import evnevia.SyncManager;
import app.evnevia.MusicBackClickListener;
import app.evnevia.TabChangeListener;
import app.evnevia.ConfirmClickListener;
import app.evnevia.PreparedListener;
import app.evnevia.ResultCallback;
import app.evnevia.AcceptAllCallback;

public class audio_activity_tab extends AppCompatActivity implements AudioListFragment.AudioSelectListener,
        MusicListFragment.SongReadyListener, FileBrowserFragment.FileSelectListener, WaveformView.WaveformListener {

    /**
     * Static, so one player is shared by every instance; each new selection releases and replaces
     * it, and back navigation or onDestroy releases it and sets it to null.
     */
    public static MediaPlayer player;
    public AudioListFragment audioListFragment;
    public AudioInfo audioInfo;
    public WaveformView waveformView;
    public CardView confirmButton;
    public Context context;

    /**
     * Starts as "record" and is overwritten with selectedPath in startTrim; showError passes it as
     * the file name.
     */
    public String dstPath = "record";
    /**
     * Held as a string and parsed with Integer.parseInt in startTrim, so it must hold an integer
     * string before a trim starts.
     */
    public String endTime;
    public TextView endTimeView;
    public String extension;
    public FileBrowserFragment fileBrowserFragment;
    public Handler handler;
    public MusicListFragment musicListFragment;
    public SoundFile soundFile;
    public TabLayout tabLayout;

    /**
     * The waveform view's touch and draw callbacks do nothing; the view is used only for
     * setSoundFile and the time, pixel and frame conversions in startTrim.
     */
    @Override
    public void onTouchStart(float x) {
    }

    @Override
    public void onTouchMove(float x) {
    }

    @Override
    public void onTouchEnd() {
    }

    @Override
    public void onFling(float x) {
    }

    @Override
    public void onDraw() {
    }

    public ViewPager viewPager;

    public final void logError(CharSequence op, CharSequence file, Exception err) {
    }

    /**
     * The constructor creates all three page fragments and stores them in the activity's fields,
     * so those fields are set from the moment onCreate builds the adapter; onBackPressed relies on
     * fileBrowserFragment.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {

        public int pageCount;

        public TabPagerAdapter(FragmentManager fm, int tabCount) {
            super(fm);
            audioListFragment = new AudioListFragment(audio_activity_tab.this);
            fileBrowserFragment = new FileBrowserFragment(audio_activity_tab.this);
            musicListFragment = new MusicListFragment(audio_activity_tab.this);
            pageCount = tabCount;
        }

        /**
         * Any position other than 0 or 1 returns the file browser.
         */
        @Override
        public Fragment getItem(int position) {
            // pages follow the tabs: Online, Music, File Manager
            return position == 0 ? musicListFragment : position == 1 ? audioListFragment : fileBrowserFragment;
        }

        @Override
        public int getCount() {
            // Set from tabLayout.getTabCount(), which is 3 when onCreate builds the adapter after
            // adding its three tabs.
            return pageCount;
        }
    }

    /**
     * Moves the seek bar's playing marker while audio plays and stops playback at the right
     * slider. The no-argument Handler constructor binds it to the looper of the thread that
     * constructs the activity.
     */
    private class PlaybackHandler extends Handler {
        /**
         * True while a tick message is queued; scheduleUpdate sends only when it is false, so
         * repeated calls never stack duplicate ticks.
         */
        public boolean scheduled = false;
        public Runnable updateRunnable = new UpdateRunnable();

        class UpdateRunnable implements Runnable {
            public UpdateRunnable() {
            }

            @Override
            public void run() {
                // Delayed ticks go through the same guard as togglePlayback, so a tick can never
                // be queued twice.
                PlaybackHandler.scheduleUpdate(playbackHandler);
            }
        }

        private PlaybackHandler() {
        }

        public static void scheduleUpdate(PlaybackHandler handler) {
            if (!handler.scheduled) {
                handler.scheduled = true;
                handler.sendEmptyMessage(0);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // Cleared first, so the next scheduleUpdate from this tick can queue a message again.
            scheduled = false;
            if (player != null) {
                sliceSeekBar.setPlayingProgress(player.getCurrentPosition());
                // Keeps ticking only while the player plays and is left of the right slider. For
                // example, with the right slider at 30000, a position of 29980 queues another tick
                // in 50 ms, while 30010 pauses.
                if (player.isPlaying() && player.getCurrentPosition() < sliceSeekBar.getRightProgress()) {
                    postDelayed(updateRunnable, 50);
                } else {
                    // Also reached when the player has stopped by itself; the slice is unblocked
                    // and the marker cleared either way.
                    if (player.isPlaying()) {
                        player.pause();
                    }
                    sliceSeekBar.setSliceBlocked(false);
                    sliceSeekBar.clearPlayingProgress();
                }
            }
        }
    }

    public TextView startTimeView;
    public String startTime = "00";
    public AudioSliceSeekBar2 sliceSeekBar;

    public File selectedFile;
    public String selectedPath;

    public ProgressBar progressBar;

    public Dialog loadingDialog = null;

    public SyncManager syncManager = new SyncManager();

    public PlaybackHandler playbackHandler = new PlaybackHandler();

    public audio_activity_tab() {
    }

    public static PlaybackHandler getPlaybackHandler(audio_activity_tab activity) {
        return activity.playbackHandler;
    }

    public static void callStartTrim(audio_activity_tab activity, CharSequence title) {
        activity.startTrim(title);
    }

    public static void callLogError(audio_activity_tab activity, CharSequence op, CharSequence file,
            Exception err) {
        activity.logError(op, file, err);
    }

    public static void callSaveRecording(audio_activity_tab activity, CharSequence title, String outPath, File f,
            int duration) {
        activity.saveRecording(title, outPath, f, duration);
    }

    public static SyncManager getSyncManager(audio_activity_tab activity) {
        return activity.syncManager;
    }

    public static void callTogglePlayback(audio_activity_tab activity) {
        activity.togglePlayback();
    }

    public static SoundFile getSoundFile(audio_activity_tab activity) {
        return activity.soundFile;
    }

    public static Handler getHandler(audio_activity_tab activity) {
        return activity.handler;
    }

    /**
     * Seconds come from the total minutes, so they stay 0–59 and get a leading zero. For 75000 ms:
     * hours 0, minutes 1, seconds (75000−60000)/1000 = 15, which gives "01:15" with padding or
     * "1:15" without it. For 3725000 ms: hours 1, minutes 62, seconds 5, which gives "1:2:05" with
     * unpadded minutes.
     */
    public static String formatTime(int millis, boolean padMinutes) {
        int hours = millis / 3600000;
        int minutes = millis / 60000;
        int seconds = (millis - minutes * 60 * 1000) / 1000;
        String prefix;
        if (hours == 0) {
            String pad = padMinutes && minutes < 10 ? "0" : "";
            prefix = pad + (minutes % 60) + ":";
        } else {
            prefix = hours + ":" + minutes % 60 + ":";
        }
        return prefix + (seconds < 10 ? "0" : "") + seconds;
    }

    public final void startTrim(CharSequence title) {

        // selectedPath must be set by a selection callback before this runs, since it becomes the
        // input file.
        dstPath = selectedPath;
        selectedFile = new File(dstPath);
        AcceptAllCallback callback = new AcceptAllCallback(this);
        // A file that fails to decode leaves no sound file, so the trim reports the error instead
        // of writing the previous file's samples.
        soundFile = null;
        try {
            soundFile = SoundFile.create(selectedFile.getAbsolutePath(), callback);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (soundFile != null) {
            waveformView.setSoundFile(soundFile);
        }
        String outPath;
        String inPath = dstPath;
        // The extension keeps its dot, e.g. ".mp3". The path needs
        // a dot: lastIndexOf returns -1 without one and substring then throws.
        this.extension = inPath.substring(inPath.lastIndexOf('.'), inPath.length());
        // The output directory is created if needed. A file with the same title and extension is
        // deleted first, so the trim writes a new file.
        AppDirectories.outputDir.mkdirs();
        File outFile = new File(AppDirectories.outputDir, title + extension);
        if (outFile.exists()) {
            AppDirectories.deleteFile(outFile);
        }
        outPath = outFile.getAbsolutePath();
        if (outPath == null) {
            showError(new Exception(), R.string.savefailure);
            return;
        }

        // The difference of the two parsed values; for example, "2000" and "12000" give 10000.
        int duration = Integer.parseInt(endTime) - Integer.parseInt(startTime);
        // The range goes from the parsed times to waveform pixels, back to seconds and then to
        // frame indices. The local doubles startTime and endTime shadow the string fields from
        // here on.
        int startPixels = waveformView.timeToPixels(Integer.parseInt(startTime));
        int endPixels = waveformView.timeToPixels(Integer.parseInt(endTime));

        double startTime = waveformView.pixelsToSeconds(startPixels);
        double endTime = waveformView.pixelsToSeconds(endPixels);
        int start = waveformView.secondsToFrames(startTime);
        int end = waveformView.secondsToFrames(endTime);
        // The trim runs on its own thread with the output path, frame range and duration.
        new AudioTrimThread(this, outPath, start, end, duration).start();
    }

    public final void showError(Exception exception, int titleId) {
        // The error is reported with the title text and the current input path.
        logError(getText(titleId), dstPath, exception);
    }

    /**
     * outPath and duration become the application's selected music. The activity then finishes
     * with result true, either at once or through ResultCallback after the interstitial.
     */
    public final void saveRecording(CharSequence title, String outPath, File f, int duration) {
        long fileSize = f.length();
        String artist = String.valueOf(getResources().getText(R.string.app_name));
        ContentValues values = new ContentValues();
        values.put("_data", outPath);
        values.put("title", title.toString());
        values.put("_size", Long.valueOf(fileSize));
        values.put("mime_type", "audio/mpeg");
        values.put("artist", artist);
        values.put("duration", Integer.valueOf(duration));
        values.put("is_music", Boolean.valueOf(true));
        audioInfo = new AudioInfo();
        audioInfo.path = outPath;
        audioInfo.duration = duration;
        MyApplication.instance.setSelectedMusic(audioInfo);
        // Returns whether an interstitial was shown; if so, finishing waits for
        // runAfterInterstitial.
        boolean adShown = AdManager.showInterstitialAd(this, true);

        if (adShown) {
            AdManager.runAfterInterstitial(new ResultCallback(this));

        } else {
            Intent resultIntent = new Intent();
            // The extra is true here, and false from onBackPressed on the first two pages, so the
            // caller can tell a saved trim from a cancel.
            resultIntent.putExtra("result", true);
            setResult(RESULT_OK, resultIntent);
            finish();
        }

    }

    /**
     * Any previous player is released before the field points to the new one. create gives null
     * for a file the device cannot play; the prepared event of a created player still reaches the
     * listener set here, since it comes through this thread's looper.
     */
    public final void playAudio(String path) {
        if (player != null) {
            player.release();
        }
        player = MediaPlayer.create(getApplicationContext(), Uri.parse(path));
        if (player == null) {
            return;
        }
        player.setVolume(50, 50);
        player.setOnPreparedListener(new PreparedListener(this));


    }

    @Override
    public void onFileSelected(String filePath, int position) {

        selectedPath = filePath;
        // A file chosen in the browser always loads a new player.
        playAudio(selectedPath);
    }

    @Override
    public void onAudioSelected(String filePath, int position, int action) {
        selectedPath = filePath;

        // Action 0 loads a new player. Action 1 toggles the current player without reloading it,
        // even though selectedPath has already changed. Any other value only updates selectedPath.
        if (action == 0) {
            playAudio(selectedPath);
        } else if (action == 1) {
            togglePlayback();
        }
    }

    @Override
    public void onSongReady(String filePath, int position, int action) {
        selectedPath = filePath;

        // Same dispatch as onAudioSelected, for songs from the music list page.
        if (action == 0) {
            playAudio(selectedPath);
        } else if (action == 1) {
            togglePlayback();
        }
    }


    public final void togglePlayback() {
        // Does nothing until playAudio has created a player.
        if (player != null) {
            if (player.isPlaying()) {
                // Pause playback
                player.pause();
                // Mirrors the stop branch in PlaybackHandler, so pausing by hand leaves the seek
                // bar in the same state as reaching the right slider.
                sliceSeekBar.setSliceBlocked(false);
                sliceSeekBar.clearPlayingProgress();
            } else {
                // Start playback
                player.seekTo(sliceSeekBar.getLeftProgress());
                player.start();
                sliceSeekBar.setPlayingProgress(sliceSeekBar.getLeftProgress());
                // The first tick starts the 50 ms polling that stops at the right slider.
                PlaybackHandler.scheduleUpdate(playbackHandler);
            }
        }
    }


    @Override
    public void onBackPressed() {
        // On page 2 (File Manager) back moves one directory up instead of leaving, and finishes only at the
        // storage root or on any error from the path handling.
        if (viewPager.getCurrentItem() == 2) {
            if (fileBrowserFragment != null) {
                if (fileBrowserFragment.currentPath != null) {
                    // For "/storage/emulated/0/Music" the parent is "/storage/emulated/0". With no
                    // slash, lastSlash is −1, substring throws, and the catch below finishes the
                    // activity.
                    int lastSlash = fileBrowserFragment.currentPath.lastIndexOf("/");
                    try {
                        // Get the parent directory path
                        String parentPath = fileBrowserFragment.currentPath.substring(0, lastSlash);
                        if (fileBrowserFragment.currentPath.equalsIgnoreCase("/storage/emulated/0/")
                                || fileBrowserFragment.currentPath.equalsIgnoreCase("/storage/emulated/0")
                                || fileBrowserFragment.currentPath.equalsIgnoreCase("//storage/emulated/0/")) {
                            if (fileBrowserFragment.getActivity() != null) {
                                fileBrowserFragment.getActivity().finish();
                            }
                        } else {
                            // The old listing is cleared before the parent is listed, and
                            // currentPath is updated only after listDirectory returns.
                            fileBrowserFragment.files.clear();
                            fileBrowserFragment.listDirectory(parentPath);
                            fileBrowserFragment.currentPath = parentPath;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (fileBrowserFragment.getActivity() != null) {
                            fileBrowserFragment.getActivity().finish();
                        }
                    }
                } else if (fileBrowserFragment.getActivity() != null) {
                    fileBrowserFragment.getActivity().finish();
                }
            }
        } else {
            // On the first two pages, back releases the shared player and finishes with result
            // false.
            if (player != null) {
                player.pause();
                player.release();
                player = null;
            }
            Intent resultIntent = new Intent();
            resultIntent.putExtra("result", false);
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_file);
        context = this;
        handler = new Handler();
        waveformView = findViewById(R.id.waveform);
        waveformView.setListener(this);

        findViewById(R.id.backCV).setOnClickListener(new MusicBackClickListener(this));
        progressBar = findViewById(R.id.progressBar);
        sliceSeekBar = findViewById(R.id.seekbar_container);
        confirmButton = findViewById(R.id.confirmButton);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewpager);
        startTimeView = findViewById(R.id.startTimeTextView);
        endTimeView = findViewById(R.id.endTimeTextView);
        // The tabs are added before the adapter is built, so getTabCount passes 3 and the tabs
        // line up with getItem's page order.
        TabLayout.Tab onlineTab = tabLayout.newTab();
        onlineTab.setText("Online");
        tabLayout.addTab(onlineTab);
        TabLayout.Tab musicTab = tabLayout.newTab();
        musicTab.setText("Music");
        tabLayout.addTab(musicTab);
        TabLayout.Tab fileManagerTab = tabLayout.newTab();
        fileManagerTab.setText("File Manager");
        tabLayout.addTab(fileManagerTab);
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // ViewPager swipes select the matching tab, and tab selections go to TabChangeListener.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabChangeListener(this));


        // The TabLayout's first child is the strip holding one view per tab; any TextView inside
        // each tab gets the app typeface. This walk must come after the tabs are added.
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildCount; i++) {
                View tabChild = vgTab.getChildAt(i);
                if (tabChild instanceof TextView) {
                    ((TextView) tabChild).setTypeface(AppUtils.getTypeface(context));
                }
            }
        }

        confirmButton.setOnClickListener(new ConfirmClickListener(this));

    }

    @Override
    public void onDestroy() {
        // The static player would otherwise outlive the activity, so it is paused and released
        // here.
        if (player != null) {
            player.pause();
            player.release();
            player = null;
        }
        super.onDestroy();
    }

}
