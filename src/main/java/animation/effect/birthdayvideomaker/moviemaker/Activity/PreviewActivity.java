package animation.effect.birthdayvideomaker.moviemaker.Activity;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.Glide;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import androidx.recyclerview.widget.DefaultItemAnimator;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import animation.effect.birthdayvideomaker.moviemaker.MyApplication;
import animation.effect.birthdayvideomaker.moviemaker.R;
import animation.effect.birthdayvideomaker.moviemaker.TextStrickers.ClgSingleFingerView;
import animation.effect.birthdayvideomaker.moviemaker.music.audio_activity_tab;
import animation.effect.birthdayvideomaker.moviemaker.service.ImageCreatorService;

import app.listeners.PreviewStickerStoreClickListener;
import app.listeners.PreviewOpenStickerStoreTask;
import app.listeners.PreviewImagePickedListener;
import app.listeners.PreviewSelectionClickListener;
import app.listeners.PreviewStringComparator;
import app.listeners.MediaScanDeleteListener;
import app.listeners.PreviewSaveClickListener;
import app.listeners.PreviewThemeClickListener;
import app.listeners.PreviewStickerClickListener;
import app.listeners.PreviewSpeedClickListener;
import app.listeners.PreviewGalleryClickListener;
import app.listeners.PreviewBorderClickListener;
import app.listeners.PreviewMusicClickListener;
import app.listeners.DurationItemClickListener;
import app.listeners.DurationPreparedListener;
import app.listeners.PreviewStickerCategoryClickListener;
import app.listeners.TextClickListener;
import app.listeners.PreviewClipartClickListener;
import app.listeners.PreviewDurationClickListener;
import app.listeners.PreviewStoreClickListener;
import app.listeners.EmptyClickListener;
import app.listeners.PreDrawListener;
import app.listeners.PreviewOpenStoreTask;
import app.listeners.PreviewRefreshTask;
import app.listeners.ThemeDirectoryThread;
import app.listeners.PreviewOpenAudioTask;
import app.listeners.PreviewPassThroughFlagTask;
import app.listeners.PreviewImageTarget;
import app.listeners.ProgressOpenTask;
import app.listeners.PreviewClearCacheTask;
import app.listeners.PreviewSetupTask;

import app.adapters.ImagePickerAdapter;
import adapters.TransitionThemeAdapter;
import adapters.BorderAdapter;

import audio.TrackInfo;

import models.StickerItem;
import models.ThemeItem;
import model.MediaItem;
import model.AudioInfo;

import androidx.appcompat.app.AppCompatActivity;

import layers.LayerItem;
import layers.LayerTag;

import common.ViewUtils;

import util.FrameLoader;
import app.util.AppDirectories;
import app.util.AppUtils;
import app.util.AdManager;
import app.util.ZipUtils;
import app.util.AssetPaths;

import transition.TransitionEffects;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.bumptech.glide.request.RequestOptions;

/**
 * Acts as its own click, seek-bar and border-selection listener, so onClick, the three SeekBar
 * callbacks and onFrameSelected below are all entry points driven by the UI.
 */
public class PreviewActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, BorderAdapter.OnBorderSelectedListener {
    /**
     * Loading overlay, shown while no rendered frame is ready yet: updateProgress hides it as soon
     * as the seek position falls behind the count of generated frames, and exportTheme shows it
     * again when generation restarts.
     */
    public static View overlayView;

    /**
     * Screen-sized capture of snapshotContainer, taken by startExport just before the progress
     * screen is opened.
     */
    public static Bitmap snapshot;
    /**
     * Name of the sticker category whose files are in stickerFiles, written by loadStickerFiles.
     */
    public static String selectedStickerCategory;

    public RecyclerView borderList;
    /**
     * Last non-null bitmap given to setPreviewBitmap; clearing the border with null leaves it
     * unchanged.
     */
    public Bitmap currentBitmap;

    public ImageView displayImage;
    public Handler handler = new Handler();
    public LayoutInflater inflater;

    /**
     * Playback cursor in seek-bar ticks. Each updateProgress call shows
     * generatedPaths[playPosition modulo size] and then adds one, and onProgressChanged copies
     * every seek-bar change into it, programmatic ones included.
     */
    public int playPosition = 0;
    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch; while set, the drag is
     * clamped to rendered frames and updateProgress leaves the seek bar where the finger put it.
     */
    public boolean isSeeking = false;

    public ProgressBar progressBar;
    public PlaybackController playbackController = new PlaybackController();
    public MyApplication app;
    public RecyclerView themeList;
    public ImageView previewImage;
    public SeekBar seekBar;
    public TextView totalTimeText;
    public TextView currentTimeText;
    public RelativeLayout snapshotContainer;
    public LinearLayout controlsLayout;
    public View fadeView;
    public LinearLayout adContainer;
    public RecyclerView durationList;
    public ImageView backButton;
    public LinearLayout effectPanel;
    public MediaPlayer mediaPlayer;
    /**
     * Index into themes of the active theme: loadThumbnails marks this entry selected and
     * startExport builds the frame pattern from its folder.
     */
    public int themeIndex;
    public TransitionThemeAdapter adapter;
    public RequestManager requestManager;
    /**
     * Per-image durations offered by DurationAdapter; a row shows as checked only when its value
     * equals secondsPerFrame exactly.
     */
    public Float[] durationOptions = new Float[]{1f, 1.5f, 2f, 2.5f, 3f, 4f};
    public FrameLayout stickerLayer;
    public ImagePickerAdapter stickerPicker;
    public ImageView spinnerImage;
    /**
     * Seconds each picture stays on screen. It also sets the tick delay, round(secondsPerFrame ×
     * 30) ms, so 2.5 gives 75 ms and 4 gives 120 ms, and the total time label, which is image
     * count × secondsPerFrame.
     */
    public float secondsPerFrame = 2.5f;

    public PreviewActivity() {
        new Handler();
        new PreviewPassThroughFlagTask(this);
    }

    /**
     * Lists one thumbnail per sticker category from stickerItems and paints the selected
     * category's background white; inflater must already be set, as onCreate does before creating
     * it.
     */
    public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.ThumbnailHolder> {
        public final PreviewActivity activity = PreviewActivity.this;

        @Override
        public ThumbnailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ThumbnailHolder(inflater.inflate(R.layout.item_thumb, parent, false));
        }

        @Override
        public void onBindViewHolder(ThumbnailHolder holder, final int index) {
            // Decodes the category's thumb.png at full size on every bind, on the UI thread.
            holder.thumbnail.setImageBitmap(BitmapFactory.decodeFile(new File(stickerItems.get(index).path).getAbsolutePath()));

            // The click listener gets this adapter and the bound position, so it can change
            // stickerItems selection and refresh the list itself.
            holder.itemView.setOnClickListener(new PreviewStickerCategoryClickListener(this, index));

            if (stickerItems.get(index).selected) {
                holder.thumbnail.setBackgroundColor(Color.WHITE);
            } else {
                holder.thumbnail.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        @Override
        public int getItemCount() {
            return stickerItems.size();
        }

        public class ThumbnailHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;

            public ThumbnailHolder(View itemView) {
                super(itemView);
                thumbnail = itemView.findViewById(R.id.thumb);
            }
        }
    }

    /**
     * Sticker views deselected by startExport before the capture so their selection state is not
     * drawn into snapshot; newSticker is the layer most recently added from a text result.
     */
    public ClgSingleFingerView stickerView;
    public ClgSingleFingerView newSticker;
    public ImageView stickerThumb;
    public RecyclerView stickerList;
    public StickerAdapter stickerAdapter;

    public LinearLayout musicTool, stickerTool, textTool, themeTool, borderTool, borderButton, effectTool, trimTool, filterTool, layoutTool;
    public ImageView musicIcon, stickerIcon, textIcon, effectIcon, borderIcon, trimIcon, filterIcon, speedIcon, layoutIcon;
    public TextView themeLabel, musicLabel, textLabel, effectLabel, borderLabel, trimLabel, filterLabel, speedLabel, layoutLabel;
    public RecyclerView styleList;
    public ImageView thumbnailImage;
    public LinearLayout saveLayout;
    /**
     * One entry per folder of the sticker directory, each holding that folder's thumb.png path and
     * a selected flag; loadStickerCategories rebuilds it unselected.
     */
    public ArrayList<StickerItem> stickerItems = new ArrayList<>();
    public ArrayList<ThemeItem> themes = new ArrayList<>();

    /**
     * Starts rendering again from scratch: clears isBreak and generatedPaths, puts editedPosition
     * at Integer.MAX_VALUE and sends the current theme name to ImageCreatorService.
     */
    class RestartServiceTask implements Runnable {
        public RestartServiceTask() {
        }

        @Override
        public void run() {
            MyApplication.isBreak = false;
            app.generatedPaths.clear();
            app.editedPosition = Integer.MAX_VALUE;
            Intent intent = new Intent(getApplicationContext(), ImageCreatorService.class);
            intent.putExtra("selected_theme", app.getThemeName());

            startService(intent);
        }
    }

    /**
     * Border choice: index 0 clears the border image, and any other index shows its bitmap
     * stretched to screen size through setPreviewBitmap.
     */
    @Override
    public void onFrameSelected(int i, Bitmap bitmap) {
        if (i == 0) {
            setPreviewBitmap(null);
        } else {
            setPreviewBitmap(bitmap);
        }
    }

    /**
     * Session that animates the active theme's frame files; playback pauses and resumes it
     * together with the music, and loadTheme replaces it.
     */
    public FrameLoader.Session frameLoader;
    /**
     * Non-thumb files of the active theme folder, sorted; loadTheme uses only their count to build
     * the d1..dN file names.
     */
    public ArrayList<String> framePaths;
    public ArrayList<String> stickerFiles = new ArrayList<>();
    /**
     * The selected-image list as of the last render start, compared against
     * app.getSelectedImages() when the 4444 result returns to decide whether rendering must
     * restart.
     */
    public ArrayList<MediaItem> previewImages;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Edit mode is left on every return, cancelled ones included.
        app.isEditModeEnable = false;
        // Cancelled results change nothing.
        if (resultCode == RESULT_OK) {
            int i;
            switch (requestCode) {
                // Store result. Themes are reloaded first so a newly downloaded theme folder is in
                // themes before the name is matched.
                case 100:

                    loadThemes();
                    // The name is lower-cased and then compared ignoring case; the loop keeps
                    // going after a match, so every theme with that name is loaded in turn.
                    String themeName = data.getStringExtra("result").toLowerCase();
                    i = 0;
                    while (i < themes.size()) {
                        if (themes.get(i).name.equalsIgnoreCase(themeName)) {
                            loadThumbnails();
                            loadTheme(i);
                            playbackController.resumeAndHideControls();
                        }
                        i++;
                    }
                    return;
                // Audio picker result. A new player is built from app.getSelectedMusic() and
                // playback restarts at position 0.
                case 101:
                    app.audioReady = true;
                    playPosition = 0;
                    prepareMusic();
                    // After the reset, effectLabel gets the main color and filterIcon the selected
                    // tint, the only two controls left highlighted.
                    resetToolbar();
                    ViewUtils.applyTint(this, R.color.mainColor, this.effectLabel);
                    ViewUtils.applyTint(this, R.color.tool_selected, this.filterIcon);
                    return;
                // Sticker store result: categories are reloaded so a newly downloaded folder is
                // listed, then each category whose thumb path contains the returned name, e.g.
                // "wishes" matching ".../wishes/thumb.png", becomes the only selected one and its
                // files are loaded.
                case 444:
                    loadStickerCategories();
                    String path = data.getStringExtra("result");


                    for (i = 0; i < stickerItems.size(); i++) {
                        if (stickerItems.get(i).path.contains(path)) {
                            for (int j = 0; j < stickerItems.size(); j++) {
                                stickerItems.get(j).selected = false;
                            }
                            stickerItems.get(i).selected = true;
                            loadStickerFiles(path);
                            playbackController.resumeAndHideControls();
                            // Both lists are refreshed because selection flags changed in
                            // stickerItems and stickerFiles was rebuilt.
                            stickerPicker.notifyDataSetChanged();
                            stickerAdapter.notifyDataSetChanged();
                        }
                    }
                    return;
                // Image-list result. A restart is needed when the list shrank or an earlier image
                // changed; e.g. [a,b,c] to [a,b,c,d] keeps rendering, while [a,c] or [a,x,c,d]
                // restarts it.
                case 4444:


                    for (int j = 0; j < app.getSelectedImages().size(); j++) {
                        Log.e("spider-after", app.getSelectedImages().get(j).path);
                    }


                    boolean isNeedRestart = false;
                    // Only the first previewImages.size() entries are compared, so this check never
                    // reads past the end of either list.
                    if (previewImages.size() <= app.getSelectedImages().size()) {
                        i = 0;
                        while (true) {
                            if (i >= previewImages.size()) {
                                break;
                            } else if (!(previewImages.get(i)).path.equals(app.getSelectedImages().get(i).path)) {
                                isNeedRestart = true;
                                // isBreak stays true until RestartServiceTask clears it, one
                                // second later.
                                MyApplication.isBreak = true;

                                break;
                            } else {
                                i++;
                            }
                        }
                    } else {
                        isNeedRestart = true;
                        MyApplication.isBreak = true;

                        Log.e("isNeedRestart", "isNeedRestart size");
                    }
                    if (isNeedRestart) {
                        // The service is stopped and playback rewound first, and the restart is
                        // posted 1000 ms later on the seek bar's handler rather than started at
                        // once.
                        stopService(new Intent(getApplicationContext(), ImageCreatorService.class));
                        playbackController.stopPlayback();
                        seekBar.postDelayed(new RestartServiceTask(), 1000);
                        // Truncated to whole seconds: 5 images × 2.5 s = 12.5, shown as "00:12".
                        int duration = (int) (((float) app.getSelectedImages().size()) * secondsPerFrame);
                        previewImages = app.getSelectedImages();
                        // Allows 30 ticks per gap between images, e.g. 4 images give max 90; the
                        // next updateProgress tick that shows a frame replaces this with the
                        // durationSeconds formula used in onCreate.
                        seekBar.setMax((app.getSelectedImages().size() - 1) * 30);
                        totalTimeText.setText(String.format("%02d:%02d", new Object[]{Integer.valueOf(duration / 60), Integer.valueOf(duration % 60)}));
                        return;
                    }
                    // Without a restart the service is still kicked at once, whether it runs or
                    // has already finished (which would leave added images unrendered), and
                    // playback rewinds to the first frame.
                    new RestartServiceTask().run();
                    playPosition = 0;
                    seekBar.setProgress(0);
                    int duration = (int) (((float) app.getSelectedImages().size()) * secondsPerFrame);
                    previewImages = app.getSelectedImages();
                    seekBar.setMax((app.getSelectedImages().size() - 1) * 30);
                    totalTimeText.setText(String.format("%02d:%02d", new Object[]{Integer.valueOf(duration / 60), Integer.valueOf(duration % 60)}));
                    return;
                // Text result: a new sticker view is inflated into stickerLayer; since inflate
                // with a root attaches to it and returns it, wrapperLayout is stickerLayer and its
                // last child is the new view.
                case 5555:
                    playbackController.stopPlayback();
                    FrameLayout wrapperLayout = (FrameLayout) inflater.inflate(R.layout.item_sticker, stickerLayer);
                    newSticker = (ClgSingleFingerView) wrapperLayout.getChildAt(wrapperLayout.getChildCount() - 1);
                    // The tag index equals the list size before the add, so it matches the layer's
                    // position in AppUtils.layers.
                    newSticker.setTag(new LayerTag(AppUtils.layers.size(), ""));
                    AppUtils.layers.add(new LayerItem(newSticker, AppUtils.layers.size()));

                    // The drawable comes from the static bitmap TextnewActivity left in
                    // capturedBitmap.
                    newSticker.setDrawable(new BitmapDrawable(getResources(), TextnewActivity.capturedBitmap));
                    newSticker.select();

                    // The new layer is already in AppUtils.layers, so this loop deselects it too
                    // and every layer ends deselected.
                    for (int j = 0; j < AppUtils.layers.size(); j++) {
                        AppUtils.layers.get(j).view.deselect();
                    }


                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The play button toggles on PlaybackController.paused.
            case R.id.action_play:
                if (this.playbackController.paused) {
                    this.playbackController.resumeAndHideControls();
                    return;
                } else {
                    this.playbackController.pauseAndShowControls();
                    return;
                }
            case R.id.action_close:
                // The close button goes through the same confirmation as the back key.
                onBackPressed();
                return;
            default:
                return;
        }
    }


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        app = MyApplication.instance;
        // Clears frames and the break flag before the first service start, so rendering begins
        // from an empty list.
        app.generatedPaths.clear();
        MyApplication.isBreak = false;
        Context context = getApplicationContext();

        Intent intent = new Intent(context, ImageCreatorService.class);
        intent.putExtra("selected_theme", app.getThemeName());

        startService(intent);
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new PreviewStoreClickListener(this));
        this.stickerLayer = (FrameLayout) findViewById(R.id.sticker_layer);
        this.snapshotContainer = (RelativeLayout) findViewById(R.id.snapshot_container);
        this.displayImage = (ImageView) findViewById(R.id.display_image);
        this.borderList = findViewById(R.id.borderList);
        overlayView = findViewById(R.id.overlay);

        this.spinnerImage = (ImageView) findViewById(R.id.spinnerImage);
        // Spins the loading image about its own center (relative 0.5, 0.5): one turn per 500 ms,
        // repeating without end.
        RotateAnimation anim = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(500);
        anim.setRepeatCount(Animation.INFINITE);
        this.spinnerImage.startAnimation(anim);
        this.adContainer = (LinearLayout) findViewById(R.id.adContainer);
        AdManager.loadNativeAd(this, adContainer);
        overlayView.setOnClickListener(new EmptyClickListener(this));
        this.previewImage = (ImageView) findViewById(R.id.img);
        this.seekBar = (SeekBar) findViewById(R.id.seek);
        this.totalTimeText = (TextView) findViewById(R.id.totaltime);
        this.currentTimeText = (TextView) findViewById(R.id.currenttime);
        this.controlsLayout = (LinearLayout) findViewById(R.id.controls);
        this.fadeView = findViewById(R.id.fade);
        this.themeList = (RecyclerView) findViewById(R.id.theme_list);
        this.durationList = (RecyclerView) findViewById(R.id.duration_list);


        borderList.setLayoutManager(new LinearLayoutManager(PreviewActivity.this, LinearLayoutManager.HORIZONTAL, false));
        // Each file under the Border asset folder is decoded in listing order; the first exception
        // ends the loop silently, and the adapter still gets the bitmaps read so far.
        final ArrayList img_border = new ArrayList<>();
        try {
            for (String file : getAssets().list("Border")) {
                InputStream border = getAssets().open("Border" + File.separator + file);
                img_border.add(BitmapFactory.decodeStream(border));
                border.close();
            }
        } catch (Exception e) {
        }

        borderList.setAdapter(new BorderAdapter(this, img_border));
        borderList.setItemAnimator(new DefaultItemAnimator());

        this.previewImage.getViewTreeObserver().addOnPreDrawListener(new PreDrawListener(this));


        // The per-image duration is read from the application before seek bar and time labels are
        // computed below.
        this.secondsPerFrame = this.app.getSecondsPerImage();


        this.inflater = LayoutInflater.from(this);
        this.requestManager = Glide.with(this);
        this.app = MyApplication.instance;
        this.previewImages = this.app.getSelectedImages();
        // Seek max is (int)(int-truncated durationSeconds × (images − 1) × 1.2); for example, if
        // durationSeconds truncates to 30 with 4 images, (int)(30 × 3 × 1.2) = 108. With one image
        // it is 0, so the first tick already counts as the end.
        this.seekBar.setMax((int) ((int) TransitionEffects.durationSeconds * (this.previewImages.size() - 1) * 1.2));


        // Total time is images × secondsPerFrame cut to whole seconds: 4 × 2.5 = 10 gives "00:10".
        float totalSeconds = this.secondsPerFrame * ((float) this.previewImages.size());
        this.totalTimeText.setText(String.format("%02d:%02d", new Object[]{Integer.valueOf(((int) totalSeconds) / 60), Integer.valueOf(((int) totalSeconds) % 60)}));
        this.adapter = new TransitionThemeAdapter(this);
        new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        this.themeList.setLayoutManager(new GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false));
        this.themeList.setItemAnimator(new DefaultItemAnimator());
        this.themeList.setAdapter(this.adapter);
        this.durationList.setHasFixedSize(true);
        this.durationList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        this.durationList.setAdapter(new DurationAdapter());
        // Shows the first selected image until rendered frames arrive; at least one selected image
        // is required here.
        this.requestManager.load(this.app.getSelectedImages().get(0).path).into(this.previewImage);
        // Starts the first tick and the music, or first extracts the bundled track on a worker
        // thread when no audio is ready.
        startPlayback();
        findViewById(R.id.action_play).setOnClickListener(this);
        this.seekBar.setOnSeekBarChangeListener(this);
        findViewById(R.id.action_close).setOnClickListener(this);
        this.effectPanel = (LinearLayout) findViewById(R.id.effect_panel);
        this.styleList = (RecyclerView) findViewById(R.id.style_list);
        // Style grid of five columns.
        this.styleList.setLayoutManager(new GridLayoutManager(this, 5));

        this.musicTool = ((LinearLayout) findViewById(R.id.music_tool));
        this.themeTool = ((LinearLayout) findViewById(R.id.theme_tool));
        this.musicIcon = ((ImageView) findViewById(R.id.music_icon));
        this.themeLabel = ((TextView) findViewById(R.id.theme_label));
        // The listener bound to each tool decides what it does, and the pairing does not follow
        // the field names: borderTool gets PreviewStickerClickListener, filterTool gets
        // PreviewMusicClickListener and textIcon gets PreviewDurationClickListener.
        this.themeTool.setOnClickListener(new PreviewThemeClickListener(this));
        this.stickerTool = ((LinearLayout) findViewById(R.id.sticker_tool));
        this.borderTool = ((LinearLayout) findViewById(R.id.border_tool));
        this.effectIcon = ((ImageView) findViewById(R.id.effect_icon));
        this.musicLabel = ((TextView) findViewById(R.id.music_label));
        this.borderTool.setOnClickListener(new PreviewStickerClickListener(this));
        this.effectTool = ((LinearLayout) findViewById(R.id.effect_tool));
        this.trimTool = ((LinearLayout) findViewById(R.id.trim_tool));
        this.trimIcon = ((ImageView) findViewById(R.id.trim_icon));
        this.trimLabel = ((TextView) findViewById(R.id.trim_label));
        this.effectTool.setOnClickListener(new PreviewSpeedClickListener(this));
        this.layoutTool = ((LinearLayout) findViewById(R.id.layout_tool));
        this.textLabel = ((TextView) findViewById(R.id.text_label));
        this.stickerIcon = ((ImageView) findViewById(R.id.sticker_icon));
        this.layoutTool.setOnClickListener(new PreviewGalleryClickListener(this));
        this.textTool = ((LinearLayout) findViewById(R.id.text_tool));
        this.borderButton = (LinearLayout) findViewById(R.id.border_button);
        this.borderIcon = (ImageView) findViewById(R.id.border_icon);
        this.borderLabel = (TextView) findViewById(R.id.border_label);
        this.borderButton.setOnClickListener(new PreviewBorderClickListener(this));
        this.filterTool = ((LinearLayout) findViewById(R.id.filter_tool));
        this.effectLabel = ((TextView) findViewById(R.id.effect_label));
        this.filterIcon = ((ImageView) findViewById(R.id.filter_icon));
        this.filterTool.setOnClickListener(new PreviewMusicClickListener(this));
        this.speedIcon = ((ImageView) findViewById(R.id.spped_icon));
        this.speedLabel = ((TextView) findViewById(R.id.speed_label));
        this.speedIcon.setOnClickListener(new TextClickListener(this));
        this.layoutIcon = ((ImageView) findViewById(R.id.layout_icon));
        this.layoutLabel = ((TextView) findViewById(R.id.layout_label));
        this.layoutIcon.setOnClickListener(new PreviewClipartClickListener(this));
        this.textIcon = ((ImageView) findViewById(R.id.text_icon));
        this.filterLabel = ((TextView) findViewById(R.id.filter_label));
        this.textIcon.setOnClickListener(new PreviewDurationClickListener(this));
        saveLayout = (LinearLayout) findViewById(R.id.alermanith);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        // Save button visible, progress bar hidden; onResume restores this same state.
        saveLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        saveLayout.setOnClickListener(new PreviewSaveClickListener(this));


        // Bundled themes are unzipped only when their folder is missing, so an existing folder,
        // even a partly extracted one, is never rewritten; this has to happen before loadThemes
        // lists the directory.
        String theme1Path = AssetPaths.getThemeDir(this) + "/theme1";
        File theme1Dir = new File(theme1Path);
        if (!theme1Dir.exists()) {
            try {
                ZipUtils.unzipStream(getAssets().open("theme1.zip"), AssetPaths.getThemeDir(this) + "/theme1");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        String theme7ZipName = "theme7.zip";
        String theme7Path = AssetPaths.getThemeDir(this) + "/theme7";
        File theme7Dir = new File(theme7Path);
        if (!theme7Dir.exists()) {
            try {
                ZipUtils.unzipStream(getAssets().open(theme7ZipName), AssetPaths.getThemeDir(this) + "/theme7");
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("loadStaticZip: ", e.getMessage());
            }
        }


        // loadThumbnails must run before loadTheme, because it assigns thumbnailImage, the view
        // the frame loader draws into; theme 0 is whichever folder listFiles returns first.
        loadThemes();
        loadThumbnails();
        loadTheme(0);
        // Bundled sticker categories are unzipped the same way before the categories are listed.
        String birthdayZipName = "Birthday.zip";
        String birthdayPath = AssetPaths.getStickerDir(this) + "/Birthday";
        File birthdayDir = new File(birthdayPath);
        if (!birthdayDir.exists()) {
            try {
                ZipUtils.unzipStream(getAssets().open(birthdayZipName), AssetPaths.getStickerDir(this) + "/Birthday");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        String wishesZipName = "wishes.zip";
        String wishesPath = AssetPaths.getStickerDir(this) + "/wishes";


        File wishesDir = new File(wishesPath);
        if (!wishesDir.exists()) {
            try {
                ZipUtils.unzipStream(getAssets().open(wishesZipName), AssetPaths.getStickerDir(this) + "/wishes");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        loadStickerCategories();
        // Birthday files fill the sticker picker, and entry 0 of stickerItems is marked selected,
        // which requires at least one category folder.
        loadStickerFiles("Birthday");
        stickerItems.get(0).selected = true;
        this.stickerThumb = (ImageView) findViewById(R.id.sticker_thumb);
        stickerList = (RecyclerView) findViewById(R.id.sticker_list);
        stickerList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        stickerAdapter = new StickerAdapter();
        stickerList.setAdapter(stickerAdapter);
        stickerThumb.setOnClickListener(new PreviewStickerStoreClickListener(this));
    }

    /**
     * Drives playback: run shows one frame and reschedules itself while not paused, and the other
     * methods switch the music, frame loader, tick and fade overlay together.
     */
    public class PlaybackController implements Runnable {
        public boolean paused;

        public PlaybackController() {
            new ArrayList<>();
            paused = false;
        }

        @Override
        public void run() {
            PreviewActivity.this.updateProgress();
            if (!this.paused) {
                // Removing pending posts before reposting keeps at most one tick queued, even when
                // resumeAndHideControls has just posted one.
                PreviewActivity.this.handler.removeCallbacks(PreviewActivity.this.playbackController);
                PreviewActivity.this.handler.postDelayed(PreviewActivity.this.playbackController, Math.round(PreviewActivity.this.secondsPerFrame * 30.0f));
            }
        }

        /**
         * Rewinds to the start and rebuilds the player, because a stopped MediaPlayer must be
         * prepared again before it can play.
         */
        public void stopPlayback() {
            pauseAndShowControls();
            PreviewActivity.this.playPosition = 0;
            if (PreviewActivity.this.mediaPlayer != null) {
                PreviewActivity.this.mediaPlayer.stop();
            }
            PreviewActivity.this.prepareMusic();
            PreviewActivity.this.currentTimeText.setText(String.format("%02d:%02d", new Object[]{Integer.valueOf(0), Integer.valueOf(0)}));
            PreviewActivity.this.seekBar.setProgress(PreviewActivity.this.playPosition);
        }

        /**
         * Setting paused stops run from reposting, so the tick loop ends after the current call.
         */
        public void pauseAndShowControls() {
            if (PreviewActivity.this.frameLoader != null) {
                PreviewActivity.this.frameLoader.stop();
            }
            this.paused = true;
            if (PreviewActivity.this.mediaPlayer != null && PreviewActivity.this.mediaPlayer.isPlaying()) {
                PreviewActivity.this.mediaPlayer.pause();
            }
            // Fades fadeView in from 0 to 1 over 500 ms and keeps the end state; the listener
            // makes the view visible when the fade starts.
            AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setDuration(500);
            animation.setFillAfter(true);
            PreviewActivity.this.fadeView.startAnimation(animation);
            animation.setAnimationListener(new ShowAnimationListener());
        }

        public void resumeAndHideControls() {

            if (PreviewActivity.this.frameLoader != null) {
                PreviewActivity.this.frameLoader.start();
            }
            this.paused = false;
            // Starts the music only when it is not already playing, so repeated resumes don't
            // restart it.
            if (PreviewActivity.this.mediaPlayer != null && !PreviewActivity.this.mediaPlayer.isPlaying()) {
                PreviewActivity.this.mediaPlayer.start();
            }
            PreviewActivity.this.handler.removeCallbacks(PreviewActivity.this.playbackController);
            PreviewActivity.this.handler.postDelayed(PreviewActivity.this.playbackController, Math.round(PreviewActivity.this.secondsPerFrame * 30.0f));
            AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setDuration(500);
            animation.setFillAfter(true);
            animation.setAnimationListener(new HideAnimationListener());
            PreviewActivity.this.fadeView.startAnimation(animation);
            // Controls hidden means an edit panel is open: it is closed, edit mode ends, and if
            // the service is still running it is sent the current theme name again.
            if (PreviewActivity.this.controlsLayout.getVisibility() != View.VISIBLE) {
                PreviewActivity.this.controlsLayout.setVisibility(View.VISIBLE);

                PreviewActivity.this.app.isEditModeEnable = false;
                if (ImageCreatorService.running) {
                    Intent intent = new Intent(PreviewActivity.this.getApplicationContext(), ImageCreatorService.class);
                    intent.putExtra("selected_theme", PreviewActivity.this.app.getThemeName());

                    PreviewActivity.this.startService(intent);
                }
            }
        }

        /**
         * Makes fadeView visible when the fade-in starts; the view keeps its final alpha of 1
         * through fill-after.
         */
        class ShowAnimationListener implements Animation.AnimationListener {
            public ShowAnimationListener() {
            }

            public void onAnimationStart(Animation animation) {
                PreviewActivity.this.fadeView.setVisibility(View.VISIBLE);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
            }
        }

        /**
         * The fade-out also makes fadeView visible at its start, and it becomes INVISIBLE only
         * when the fade ends, so it no longer shows.
         */
        class HideAnimationListener implements Animation.AnimationListener {
            public HideAnimationListener() {
            }

            public void onAnimationStart(Animation animation) {
                PreviewActivity.this.fadeView.setVisibility(View.VISIBLE);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                PreviewActivity.this.fadeView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Every progress change, user-made or set in code, becomes the new playback cursor.
        this.playPosition = progress;
        if (this.isSeeking) {
            // Dragging is clamped to the secondary progress, the number of rendered frames, so the
            // user cannot seek past what exists.
            seekBar.setProgress(Math.min(progress, seekBar.getSecondaryProgress()));
            updateProgress();
            if (this.mediaPlayer != null) {
                try {
                    // Audio position in ms is playPosition / 30 × secondsPerFrame × 1000, wrapped
                    // by the track length: tick 60 at 2.5 s gives 5000 ms, which becomes 1000 ms
                    // on a 4000 ms track.
                    this.mediaPlayer.seekTo((int) (((((float) this.playPosition) / 30.0f) * this.secondsPerFrame) * 1000.0f) % this.mediaPlayer.getDuration());
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        this.isSeeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.isSeeking = false;
    }

    /**
     * Synchronized because the handler tick and seek-bar callbacks both call it. At the end of the
     * seek range playback stops and rewinds; otherwise the next rendered frame is shown only when
     * the seek position is behind the rendered count, and when it isn't nothing moves, so the next
     * tick tries the same position again.
     */
    public final synchronized void updateProgress() {
        try {
            if (playPosition >= seekBar.getMax()) {
                playPosition = 0;
                seekBar.setProgress(0);
                // stopPlayback sets paused, so run does not repost and playback ends paused at 0.
                playbackController.stopPlayback();
            } else {
                // Restarts music that is not playing when playback is past the start and the
                // loading overlay is still up.
                if (playPosition > 0 && overlayView.getVisibility() == View.VISIBLE && mediaPlayer != null && !mediaPlayer.isPlaying()) {
                    this.mediaPlayer.start();
                }
                seekBar.setSecondaryProgress(app.generatedPaths.size());
                if (seekBar.getProgress() < seekBar.getSecondaryProgress()) {
                    overlayView.setVisibility(View.GONE);

                    // generatedPaths is non-empty here, since progress below secondary progress
                    // means at least one frame exists; the modulo wraps, e.g. cursor 7 with 5
                    // frames shows frame 2.
                    playPosition = playPosition % app.generatedPaths.size();
                    RequestBuilder imageRequest = this.requestManager.asBitmap();
                    imageRequest.load(app.generatedPaths.get(playPosition));
                    // The request is given disk-cache strategy RESOURCE and skips the memory cache, and the
                    // result goes to PreviewImageTarget.
                    imageRequest.apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).skipMemoryCache(true)).into(new PreviewImageTarget(this));
                    // The cursor advances only after a frame is requested, so each tick shows one
                    // frame.
                    playPosition++;

                    if (!isSeeking) {
                        seekBar.setProgress(playPosition);
                    }
                    // Seek max is recomputed every frame from the current image count, replacing
                    // the formula used by the 4444 result.
                    seekBar.setMax((int) ((int) TransitionEffects.durationSeconds * (previewImages.size() - 1) * 1.2));

                    // Elapsed time divides the cursor by durationSeconds + 5 before multiplying by
                    // secondsPerFrame; for example, if durationSeconds were 25, cursor 60 at 2.5 s
                    // gives 60 / 30 × 2.5 = 5 s, shown as "00:05".
                    int totalSeconds = (int) ((((float) playPosition) / (TransitionEffects.durationSeconds + 5f)) * this.secondsPerFrame);
                    this.currentTimeText.setText(String.format("%02d:%02d", new Object[]{Integer.valueOf(totalSeconds / 60), Integer.valueOf(totalSeconds % 60)}));
                    totalSeconds = (int) (((float) this.previewImages.size()) * this.secondsPerFrame);
                    this.totalTimeText.setText(String.format("%02d:%02d", new Object[]{Integer.valueOf(totalSeconds / 60), Integer.valueOf(totalSeconds % 60)}));
                } else {
                    Log.e("displayImage", "displayImage");
                }
            }
        } catch (Exception e) {
            // Any exception only replaces the Glide request manager; the tick loop goes on because
            // run reschedules after this returns.
            this.requestManager = Glide.with(this);
        }

    }

    /**
     * Rebuilds themes with one entry per folder in the theme directory: the folder name, its
     * thumb.png, and the folder path.
     */
    public final void loadThemes() {
        this.themes.clear();
        File file = new File(AssetPaths.getThemeDir(this));
        if (file.isDirectory()) {
            // Every entry of the directory becomes a theme, and the folder path itself is stored
            // in the field named zipPath.
            for (File folder : file.listFiles()) {
                this.themes.add(new ThemeItem(folder.getAbsoluteFile().getName(), folder.getAbsoluteFile() + "/thumb.png", String.valueOf(folder.getAbsoluteFile())));
                for (int i = 0; i < this.themes.size(); i++) {
                    Log.e("loadThemes name = " + i, this.themes.get(i).name);
                    Log.e("loadThemes icon = " + i, this.themes.get(i).iconPath);
                    Log.e("loadThemes zip = " + i, this.themes.get(i).zipPath);
                }
            }
        }
    }

    /**
     * Switches the frame overlay to theme i: the old loader is stopped first so two sessions never
     * draw into thumbnailImage at once.
     */
    public void loadTheme(int i) {

        if (this.frameLoader != null) {
            this.frameLoader.stop();
        }
        this.themeIndex = i;
        this.framePaths = new ArrayList<>();
        File folder = new File(this.themes.get(i).zipPath);
        File[] listFiles = folder.listFiles();
        for (File file : listFiles) {
            // Any path containing "thumb" is left out, so the theme's thumb.png is not counted as
            // a frame.
            if (!file.getAbsolutePath().contains("thumb")) {
                this.framePaths.add(file.getAbsolutePath());
            }
        }
        Collections.sort(this.framePaths, new PreviewStringComparator(this));

        ArrayList<String> assetPaths = new ArrayList<>();
        // Names are built from the count, not from the sorted files: 5 non-thumb files give d1.png
        // to d4.png.
        for (int numImages = 1; numImages < this.framePaths.size(); numImages++) {
            assetPaths.add(folder.getAbsolutePath() + "/d" + numImages + ".png");
        }
        // Loads the d-frames into thumbnailImage, which loadThumbnails must have assigned, passing
        // 20 to the loader, and starts the animation at once.
        this.frameLoader = FrameLoader.with(this).load(this.thumbnailImage, assetPaths, 20);
        this.frameLoader.start();


        // Tells startExport that a theme's frames were loaded, so it may build
        // AssetPaths.framePattern.
        AssetPaths.themeFramesLoaded = true;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen pauses music, frame loader and tick loop and shows the controls.
        this.playbackController.pauseAndShowControls();
    }

    @Override
    public void onResume() {

        this.saveLayout.setVisibility(View.VISIBLE);
        this.progressBar.setVisibility(View.GONE);
        super.onResume();
    }

    /**
     * Rebuilds the theme strip from the same directory loadThemes lists: one view per entry with
     * its thumb.png, the entry at themeIndex marked selected.
     */
    public final void loadThumbnails() {
        this.thumbnailImage = (ImageView) findViewById(R.id.theme1);
        LinearLayout scroll_view = (LinearLayout) findViewById(R.id.theme_scroll);
        scroll_view.removeAllViews();
        LayoutInflater mInflater = getLayoutInflater();
        List<Bitmap> thumbnails = new ArrayList<>();
        File[] files = new File(AssetPaths.getThemeDir(this)).listFiles();
        BitmapFactory.Options options = new BitmapFactory.Options();
        for (int i = 0; i < files.length; i++) {
            // Decoded with default options, at full size; a folder without thumb.png yields a null
            // bitmap and an empty thumbnail.
            thumbnails.add(BitmapFactory.decodeFile(files[i].getAbsolutePath() + "/thumb.png", options));
        }
        List<ImageView> imageViews = new ArrayList<>(thumbnails.size());
        for (int i = 0; i < thumbnails.size(); i++) {
            View view = mInflater.inflate(R.layout.item_theme, scroll_view, false);
            ImageView imgView = (ImageView) view.findViewById(R.id.theme_thumb);
            imgView.setImageBitmap(thumbnails.get(i));
            if (i == this.themeIndex) {
                imgView.setSelected(true);
            }
            // All listeners share the one imageViews list, which is complete once the loop ends,
            // so each click can reach every thumbnail.
            imgView.setOnClickListener(new PreviewSelectionClickListener(this, imageViews, imgView, i));

            imageViews.add(imgView);
            scroll_view.addView(view.findViewById(R.id.item));
        }
    }


    /**
     * Restarts rendering from scratch: the old frame paths go to the media scanner, the list is
     * cleared and replaced, cache files are deleted each on its own thread, and the service is
     * started again with the current theme.
     */
    public void resetPreview() {
        MyApplication.isBreak = false;
        scanMediaFiles(this, this.app.generatedPaths);
        this.app.generatedPaths.clear();
        // A new list object replaces the cleared one, so any holder of the old reference keeps an
        // empty list.
        this.app.generatedPaths = new ArrayList();

        for (File cacheFile : AppDirectories.cacheDir.listFiles()) {
            new AppDirectories.FileDeleteThread(cacheFile).start();
        }
        MyApplication.isCancelled = false;
        Log.e("reset: ", "1111111111112222222222222223333333333333333333");
        Intent serviceIntent = new Intent(this.app, ImageCreatorService.class);
        serviceIntent.putExtra("selected_theme", this.app.getThemeName());
        this.app.startService(serviceIntent);
        this.handler.removeCallbacks(this.playbackController);
        // Ticks are removed before stopPlayback rewinds and rebuilds the music.
        this.playbackController.stopPlayback();
        Glide.get((Context) this).clearMemory();
        new Thread(new PreviewClearCacheTask(this)).start();
        this.requestManager = Glide.with(this);
        // PreviewSetupTask runs 5000 ms later on a fresh main-thread Handler.
        new Handler().postDelayed(new PreviewSetupTask(this), 5000);
    }


    /**
     * With audio already ready, playback restarts at once from 0; otherwise AudioExtractThread
     * prepares the music and then resumes on the UI thread itself.
     */
    public void startPlayback() {
        if (this.app.audioReady) {
            this.playPosition = 0;
            prepareMusic();
            this.playbackController.resumeAndHideControls();
            return;
        }
        new AudioExtractThread().start();
    }

    /**
     * When an interstitial is shown, opening the picker is deferred through
     * AdManager.runAfterInterstitial. The request code 101 matches onActivityResult.
     */
    public final void openAudioPicker() {
        if (AdManager.showInterstitialAd(this, true)) {
            AdManager.runAfterInterstitial(new PreviewOpenAudioTask(this));
        } else {
            startActivityForResult(new Intent(this, audio_activity_tab.class), 101);
        }
    }


    /**
     * One entry per folder of the sticker directory, none selected; callers choose the selection
     * afterwards.
     */
    public final void loadStickerCategories() {
        this.stickerItems.clear();
        for (File file : new File(AssetPaths.getStickerDir(this)).listFiles()) {
            this.stickerItems.add(new StickerItem(file.getAbsolutePath() + "/thumb.png", false));
            Log.e("loadStickerCategory: ", file.getAbsolutePath() + "/thumb.png");
        }
    }


    /**
     * Stops generation (cancelled flag plus stopService) and clears the frames. The current track
     * is processed on ThemeDirectoryThread, and PreviewRefreshTask runs 1000 ms later.
     */
    public final void exportTheme() {
        MyApplication.isCancelled = true;

        stopService(new Intent(this, ImageCreatorService.class));
        requestManager = Glide.with(this);
        Glide.get((Context) this).clearMemory();
        // The worker thread gets the track's string form, after which the frames are cleared and
        // the same track is selected again.
        new ThemeDirectoryThread(this, this.app.selectedTrack.toString()).start();
        this.app.generatedPaths.clear();
        this.app.selectTrack(this.app.selectedTrack.toString());
        // Shows the loading overlay again; updateProgress hides it when new frames appear.
        overlayView.setVisibility(View.VISIBLE);

        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        new Handler().postDelayed(new PreviewRefreshTask(this), 1000);
    }

    /**
     * Opens the sticker store under request code 444, behind an interstitial when one is shown.
     */
    public final void openStickerStore() {
        if (AdManager.showInterstitialAd(this, true)) {
            AdManager.runAfterInterstitial(new PreviewOpenStickerStoreTask(this));
        } else {
            startActivityForResult(new Intent(this, StickerStoreActivity.class), 444);
        }
    }


    /**
     * Opens the theme store under request code 100, behind an interstitial when one is shown.
     */
    public final void openStore() {
        if (AdManager.showInterstitialAd(this, true)) {
            AdManager.runAfterInterstitial(new PreviewOpenStoreTask(this));
        } else {
            startActivityForResult(new Intent(this, StoreActivity.class), 100);
        }
    }

    /**
     * Replaces mediaPlayer with a looping player for app.getSelectedMusic(). With no audio set,
     * the old player is left as is.
     */
    public final void prepareMusic() {
        AudioInfo audioInfo = this.app.getSelectedMusic();
        if (audioInfo != null) {
            // The player being replaced is released, so replaced players don't pile up.
            if (this.mediaPlayer != null) {
                this.mediaPlayer.release();
            }
            // MediaPlayer.create returns a player that is already prepared; calling prepare on it
            // again throws IllegalStateException, which the catch below absorbs.
            this.mediaPlayer = MediaPlayer.create(this, Uri.parse(audioInfo.path));
            // create gives null for a track that cannot be opened, e.g. a deleted one.
            if (this.mediaPlayer == null) {
                return;
            }
            this.mediaPlayer.setLooping(true);
            try {
                this.mediaPlayer.prepare();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Null clears the border image without touching currentBitmap; any other bitmap is kept and
     * shown stretched to screen size.
     */
    public final void setPreviewBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            displayImage.setImageBitmap(null);
            return;
        }
        currentBitmap = bitmap;
        scaleAndShow(currentBitmap);
    }

    public static void scanMediaFiles(Context context, ArrayList<String> paths) {
        // Paths go to the media scanner with null MIME types, so the type is taken from each file
        // extension; MediaScanDeleteListener receives each completed scan.
        MediaScannerConnection.scanFile(context, paths.toArray(new String[paths.size()]), null, new MediaScanDeleteListener(context));
    }


    @Override
    public void onBackPressed() {
        // While an edit panel hides the controls, back only closes that panel and leaves edit
        // mode.
        if (controlsLayout.getVisibility() != View.VISIBLE) {
            controlsLayout.setVisibility(View.VISIBLE);

            app.isEditModeEnable = false;
            return;
        }
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // Confirmation is required and cannot be dismissed by touching outside or pressing back.
        alertDialogBuilder.setMessage("If you leave this page your changes will be lost.\n\nAre you sure want to Exit ?").setTitle("Confirmation");
        alertDialogBuilder.setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                // On Yes this activity finishes, the earlier ArrangeActivity and GalleryActivity
                // are closed if their static references are set, and generation is cancelled and
                // stopped.
                PreviewActivity.super.onBackPressed();
                if (ArrangeActivity.activity != null) {
                    ArrangeActivity.activity.finish();
                }
                if (GalleryActivity.activity != null) {
                    GalleryActivity.activity.finish();
                }
                playbackController.pauseAndShowControls();
                MyApplication.isCancelled = true;
                MyApplication.isBreak = true;
                stopService(new Intent(getApplicationContext(), ImageCreatorService.class));
                scanMediaFiles(getApplicationContext(), app.generatedPaths);
                AppUtils.clearLayers();
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        // Dialog buttons exist only after show, so their colors are set afterwards.
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.RED);
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.DKGRAY);
    }

    /**
     * Draws the view at its current measured size, then center-crops it to screen size. E.g. a
     * 1080×1500 view on a 1080×1920 screen: scale = max(1, 1.28) = 1.28, giving 1382.4×1920 at x
     * offset −151.2, so about 151 px are cut from each side.
     */
    public Bitmap captureView(View view) {
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // A view that has not been measured has size 0, and createBitmap throws for a zero width
        // or height.
        Bitmap b = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));

        int screenWidth = MyApplication.screenWidth;
        int screenHeight = MyApplication.screenHeight;
        int bitmapWidth = b.getWidth();
        int bitmapHeight = b.getHeight();

        float widthRatio = (float) screenWidth / bitmapWidth;
        float heightRatio = (float) screenHeight / bitmapHeight;

        // The larger ratio makes the image cover the whole screen; the part that overflows is cut
        // by the negative offsets.
        float scaleFactor = Math.max(widthRatio, heightRatio);

        float scaledWidth = bitmapWidth * scaleFactor;
        float scaledHeight = bitmapHeight * scaleFactor;

        float xOffset = (screenWidth - scaledWidth) / 2;
        float yOffset = (screenHeight - scaledHeight) / 2;

        RectF dstRect = new RectF(xOffset, yOffset, xOffset + scaledWidth, yOffset + scaledHeight);

        Bitmap scaledBitmap = Bitmap.createBitmap(screenWidth, screenHeight, b.getConfig());
        Canvas canvas = new Canvas(scaledBitmap);
        canvas.drawBitmap(b, null, dstRect, null);

        return scaledBitmap;
    }

    /**
     * Collects the non-thumb files of one sticker category and records the category as
     * selectedStickerCategory.
     */
    public void loadStickerFiles(String category) {
        PreviewActivity.selectedStickerCategory = category;
        this.stickerFiles.clear();
        File dir = new File(AssetPaths.getStickerDir(this) + "/" + category);
        if (dir.isDirectory()) {
            for (File file : dir.listFiles()) {
                // The filter is a substring test on the full path: thumb.png is dropped, and so is
                // any file whose path contains "thumb" anywhere else.
                if (!file.getAbsolutePath().contains("thumb")) {
                    this.stickerFiles.add(file.getAbsolutePath());
                }
            }
        }
    }

    /**
     * Copies the selected bundled track from raw resources to tempDir/temp.mp3, prepares a player
     * on this worker thread, and publishes the file as the selected music; playback is started on
     * the UI thread whether or not this succeeded.
     */
    public class AudioExtractThread extends Thread {

        @Override
        public void run() {
            TrackInfo track = app.selectedTrack;
            try {
                AppDirectories.tempDir.mkdirs();
                File audioFile = new File(AppDirectories.tempDir, "temp.mp3");

                // An old temp file is deleted so the copy below starts from an empty file.
                if (audioFile.exists())
                    AppDirectories.deleteFile(audioFile);

                InputStream in = getResources().openRawResource(track.getRawResId());
                FileOutputStream out = new FileOutputStream(audioFile);
                byte[] buf = new byte[1024];
                int len;

                // Copies in 1 KB chunks until read returns −1 at the end of the stream.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                in.close();
                out.close();

                MediaPlayer player = new MediaPlayer();

                player.setDataSource(audioFile.getAbsolutePath());
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);

                final AudioInfo audio = new AudioInfo();
                audio.path = audioFile.getAbsolutePath();

                player.setOnPreparedListener(new DurationPreparedListener(this, audio));
                // Synchronous prepare is allowed here because this runs off the UI thread.
                player.prepare();
                app.setSelectedMusic(audio);

            } catch (Exception e) {
                e.printStackTrace();
                // On any failure the user sees a short toast, posted to the UI thread because
                // toasts cannot be shown from this thread.
                runOnUiThread(() -> Toast.makeText(PreviewActivity.this, "The music could not be loaded", Toast.LENGTH_SHORT).show());
            }

            runOnUiThread(new PlaybackStartTask());
        }

        /**
         * Runs on the UI thread after extraction: builds the player from the selected music and
         * starts playback.
         */
        class PlaybackStartTask implements Runnable {
            public PlaybackStartTask() {
            }

            @Override
            public void run() {
                prepareMusic();
                playbackController.resumeAndHideControls();
            }
        }
    }

    public final void scaleAndShow(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        // Stretches to the exact screen size without filtering and without keeping the aspect
        // ratio; a 720×720 frame on a 1080×1920 screen becomes 1080×1920.
        this.displayImage.setImageBitmap(Bitmap.createScaledBitmap(bitmap, MyApplication.screenWidth, MyApplication.screenHeight, false));
    }

    /**
     * Returns every tool to its unselected tint and hides all tool panels.
     */
    public final void resetToolbar() {
        ViewUtils.applyTint(this, R.color.tool_normal, this.stickerIcon);
        ViewUtils.applyTint(this, R.color.tool_normal, this.filterIcon);
        ViewUtils.applyTint(this, R.color.tool_normal, this.musicIcon);
        this.musicTool.setVisibility(View.GONE);
        ViewUtils.applyTint(this, R.color.tool_normal, this.effectIcon);
        this.stickerTool.setVisibility(View.GONE);
        ViewUtils.applyTint(this, R.color.tool_normal, this.borderIcon);
        this.textTool.setVisibility(View.GONE);
        ViewUtils.applyTint(this, R.color.tool_normal, this.trimIcon);
        this.trimTool.setVisibility(View.GONE);
        ViewUtils.applyTint(this, R.color.tool_normal, this.trimLabel);
        ViewUtils.applyTint(this, R.color.tool_normal, this.themeLabel);
        ViewUtils.applyTint(this, R.color.tool_normal, this.effectLabel);
        ViewUtils.applyTint(this, R.color.tool_normal, this.musicLabel);
        ViewUtils.applyTint(this, R.color.tool_normal, this.borderLabel);
        ViewUtils.applyTint(this, R.color.tool_normal, this.textLabel);
        this.effectPanel.setVisibility(View.GONE);
        this.styleList.setVisibility(View.GONE);
        this.durationList.setVisibility(View.GONE);
        ViewUtils.applyTint(this, R.color.tool_normal, this.layoutIcon);
        ViewUtils.applyTint(this, R.color.tool_normal, this.speedIcon);
        ViewUtils.applyTint(this, R.color.tool_normal, this.textIcon);
        ViewUtils.applyTint(this, R.color.tool_normal, this.layoutLabel);
        ViewUtils.applyTint(this, R.color.tool_normal, this.speedLabel);
        ViewUtils.applyTint(this, R.color.tool_normal, this.filterLabel);
    }

    /**
     * One row per durationOptions entry, labelled like "2.5 Sec."; the row equal to
     * secondsPerFrame is checked and white, all others use the divider color.
     */
    public class DurationAdapter extends RecyclerView.Adapter<DurationAdapter.DurationHolder> {
        public final PreviewActivity activity = PreviewActivity.this;

        public class DurationHolder extends RecyclerView.ViewHolder {
            public CheckedTextView checkedLabel;

            public DurationHolder(View itemView) {
                super(itemView);
                checkedLabel = itemView.findViewById(R.id.label);
            }
        }

        public DurationAdapter() {
        }

        @Override
        public DurationHolder onCreateViewHolder(ViewGroup parent, int i) {
            return new DurationHolder(inflater.inflate(R.layout.item_duration, parent, false));
        }

        @Override
        public void onBindViewHolder(DurationHolder holder, final int index) {
            final float seconds = durationOptions[index];
            holder.checkedLabel.setText(String.format("%.1f Sec.", seconds));
            // Float equality is exact, so a duration from the application that is not one of these
            // six values leaves every row unchecked.
            holder.checkedLabel.setChecked(seconds == secondsPerFrame);
            if (seconds == secondsPerFrame)
                holder.checkedLabel.setTextColor(PreviewActivity.this.getResources().getColor(R.color.white));
            else
                holder.checkedLabel.setTextColor(PreviewActivity.this.getResources().getColor(R.color.divider));

            // The click listener gets this adapter, the row's seconds and its holder.
            holder.checkedLabel.setOnClickListener(new DurationItemClickListener(this, seconds, holder));
        }

        @Override
        public int getItemCount() {
            return durationOptions.length;
        }
    }

    /**
     * passThroughIndex, passThroughName and passThroughFlag return their argument unchanged.
     */
    public static int passThroughIndex(PreviewActivity activity, int i) {
        return i;
    }

    /**
     * Stores the picker adapter on the activity and returns it; bindStickerPickedListener and
     * getStickerPicker rely on this having run first.
     */
    public static ImagePickerAdapter setStickerPicker(PreviewActivity activity, ImagePickerAdapter imagePickerAdapter) {
        activity.stickerPicker = imagePickerAdapter;
        return imagePickerAdapter;
    }

    public static String passThroughName(PreviewActivity activity, String str) {
        return str;
    }

    public static void showBitmap(PreviewActivity activity, Bitmap bitmap) {
        activity.scaleAndShow(bitmap);
    }

    public static boolean passThroughFlag(PreviewActivity activity, boolean z) {
        return z;
    }

    public static void pausePlayer(PreviewActivity activity) {
        if (activity.mediaPlayer != null && activity.mediaPlayer.isPlaying()) {
            activity.mediaPlayer.pause();
        }
    }

    public static FrameLoader.Session getFrameLoader(PreviewActivity activity) {
        return activity.frameLoader;
    }

    public static void resumePlayer(PreviewActivity activity) {
        if (activity.mediaPlayer != null && !activity.mediaPlayer.isPlaying()) {
            activity.mediaPlayer.start();
        }
    }

    public static void triggerExport(PreviewActivity activity) {
        activity.exportTheme();
    }

    public static void triggerProgressUpdate(PreviewActivity activity) {
        activity.updateProgress();
    }

    public static void triggerPrepareMusic(PreviewActivity activity) {
        activity.prepareMusic();
    }

    public static void triggerResetToolbar(PreviewActivity activity) {
        activity.resetToolbar();
    }

    /**
     * Needs stickerPicker to be set through setStickerPicker beforehand.
     */
    public static void bindStickerPickedListener(PreviewActivity activity) {
        activity.stickerPicker.listener = new PreviewImagePickedListener(activity);
    }

    public static void triggerAudioPicker(PreviewActivity activity) {
        activity.openAudioPicker();
    }

    public static void triggerStickerStore(PreviewActivity activity) {
        activity.openStickerStore();
    }

    /**
     * Deselects both sticker views so their selection state stays out of the capture, stores the
     * snapshot, and stops the tick loop before leaving for the progress screen.
     */
    public static void startExport(PreviewActivity activity) {
        if (activity.newSticker != null) {
            activity.newSticker.deselect();
        }
        if (activity.stickerView != null) {
            activity.stickerView.deselect();
        }
        snapshot = activity.captureView(activity.snapshotContainer);
        // loadTheme sets this flag, and onCreate calls loadTheme(0), so a pattern such as
        // ".../theme1/d%d.png" is normally built; formatting it with 3 names d3.png.
        if (AssetPaths.themeFramesLoaded) {
            StringBuilder sb = new StringBuilder();
            sb.append(activity.themes.get(activity.themeIndex).zipPath);
            sb.append("/d%d.png");
            AssetPaths.framePattern = sb.toString();
            Log.e("spiderloadProgress: ", AssetPaths.framePattern);
        }
        activity.handler.removeCallbacks(activity.playbackController);
        if (AdManager.showInterstitialAd(activity, true)) {
            AdManager.runAfterInterstitial(new ProgressOpenTask(activity));
        } else {
            // Without an interstitial the progress screen opens at once and this activity
            // finishes; otherwise ProgressOpenTask runs once the ad is done.
            activity.startActivity(new Intent(activity.app, ProgressActivity.class));
            activity.finish();
        }
    }

    public static LinearLayout getEffectPanel(PreviewActivity activity) {
        return activity.effectPanel;
    }

    public static ImagePickerAdapter getStickerPicker(PreviewActivity activity) {
        return activity.stickerPicker;
    }

    public static void triggerStore(PreviewActivity activity) {
        activity.openStore();
    }
}
