/*
 * Hosts the editing screen where a processed photo gets an animated theme, music, stickers and a
 * border, and is rendered with FFmpeg into a video of at most ten seconds. onCreate unpacks
 * bundled theme and sticker zips when their folders are missing, binds the views, and loads the
 * photo from the processedImagePath extra. It then starts the theme frame loop and the music
 * preview. Themes, sticker categories and frame files are read from directory listings into shared
 * lists, and currentTheme indexes the themes list. The store and audio screens report back through
 * onActivityResult, which reloads these lists and reselects an item. Rendering needs
 * saveTempBitmap to write bitmap_temp.png before renderVideo builds the command that runFfmpeg
 * runs on a worker thread.
 */
package animation.effect.birthdayvideomaker.moviemaker.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import animation.effect.birthdayvideomaker.moviemaker.MyApplication;
import animation.effect.birthdayvideomaker.moviemaker.R;
import animation.effect.birthdayvideomaker.moviemaker.TextStrickers.ClgSingleFingerView;
import animation.effect.birthdayvideomaker.moviemaker.music.audio_activity_tab;
import animation.effect.birthdayvideomaker.moviemaker.service.ImageCreatorService;

import app.listeners.SelectEffectBorderClickListener;
import app.listeners.EffectPanelToggleClickListener;
import app.listeners.SelectEffectOpenAudioTask;
import app.listeners.EffectSelectClickListener;
import app.listeners.SelectEffectStringComparator;
import app.listeners.SelectEffectOpenVideoRunnable;
import app.listeners.SelectEffectStickerStoreClickListener;
import app.listeners.SelectEffectOpenStickerStoreTask;
import app.listeners.SelectEffectImageSelectedListener;
import app.listeners.SelectEffectPassThroughFlagRunnable;
import app.listeners.SelectEffectBackClickListener;
import app.listeners.SelectEffectSaveClickListener;
import app.listeners.SelectEffectStoreClickListener;
import app.listeners.SelectEffectOpenStoreTask;
import app.listeners.SelectEffectThemeClickListener;
import app.listeners.SelectEffectMusicClickListener;
import app.listeners.SelectEffectStickerClickListener;
import app.listeners.SelectEffectTextClickListener;
import app.listeners.SelectEffectPreparedListener;
import app.listeners.SelectEffectStickerCategoryClickListener;

import adapters.BorderAdapter;
import app.adapters.ImagePickerAdapter;

import com.airbnb.lottie.LottieAnimationView;
import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;

import model.AudioInfo;
import models.StickerItem;
import models.ThemeItem;

import androidx.appcompat.app.AppCompatActivity;

import layers.LayerItem;
import layers.LayerTag;

import app.util.AdManager;
import app.util.AppDirectories;
import app.util.AppUtils;
import app.util.AssetPaths;
import util.FrameLoader;
import app.util.ZipUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import audio.TrackInfo;

public class SelectEffectActivity extends AppCompatActivity implements BorderAdapter.OnBorderSelectedListener {
    /**
     * Five tab icons that pair with the five labels below; resetPanels grays all ten, and a caller
     * then recolors the chosen tab.
     */
    public ImageView themeIcon;
    public ImageView musicIcon;
    public ImageView stickerIcon;
    public ImageView textIcon;
    public ImageView borderIcon;
    public TextView themeLabel;
    public TextView musicLabel;
    public TextView stickerLabel;
    public TextView textLabel;
    public TextView borderLabel;
    /**
     * The three collapsible panels; resetPanels hides each of them with GONE.
     */
    public LinearLayout themePanel;
    public LinearLayout stickerPanel;
    public LinearLayout borderPanel;
    public RecyclerView stickerRecyclerView;
    public RecyclerView stickerGrid;
    public RecyclerView borderList;
    public ImageView stickerStoreButton;
    /**
     * Lists stickerCategories horizontally and must be notified after their selected flags change,
     * as the 444 result does.
     */
    public StickerAdapter stickerAdapter;
    public LayoutInflater inflater;
    public ClgSingleFingerView stickerView;
    /**
     * The sticker view most recently added by the 5555 result, which is also the newest entry of
     * AppUtils.layers.
     */
    public ClgSingleFingerView newsticker;
    public FrameLayout stickerContainer;
    public MyApplication myApplication;
    /**
     * Replaced by prepareMusic, which releases the previous instance first. It stays null when no
     * music was ever prepared and becomes null when MediaPlayer.create fails, which is why
     * startMusic and pauseMusic check for null.
     */
    public MediaPlayer mediaPlayer;
    public View overlayView;
    public RelativeLayout tapLayout;
    /**
     * Path from the processedImagePath extra; onCreate decodes it into photoPreview.
     */
    public String imagePath;
    public ImageView photoPreview;
    /**
     * The ImageView the theme frame loader draws into; it must be found before selectTheme runs.
     */
    public ImageView framePreview;
    /**
     * Frame loader for the current theme. selectTheme stops it and replaces it, and the overlay
     * methods stop it or restart it.
     */
    public FrameLoader.Session thumbLoader;
    public ImageView themeStoreButton;
    public String categoryName;
    public ImagePickerAdapter stickerPicker;
    public ImageView previewBitmapView;
    /**
     * Filled by loadThemes from the themes directory listing; currentTheme and the thumbnail
     * positions index into it.
     */
    public ArrayList<ThemeItem> themes;
    public RelativeLayout bottomPanel;
    /**
     * Files of the current theme folder other than the thumbnail, sorted; only their count shapes
     * the frame list given to the loader.
     */
    public ArrayList<String> frameFiles;
    public Bitmap capturedBitmap;
    public ImageView backButton;
    public LinearLayout resetLayout;
    /**
     * Set by renderVideo together with outputPath just before runFfmpeg is called.
     */
    public String ffmpegCommand;
    public Dialog loadingDialog;
    public String outputPath;
    /**
     * Progress label inside loadingDialog. createLoadingDialog creates it and runFfmpeg updates
     * it.
     */
    public TextView renderingText;
    public LinearLayout themeTab;
    public LinearLayout musicTab;
    public LinearLayout stickerTab;
    public LinearLayout textTab;
    public LinearLayout borderTab;
    /**
     * One entry per sticker folder, holding its thumb.png path; the selected flag decides whether
     * StickerAdapter draws a white background.
     */
    public ArrayList<StickerItem> stickerCategories = new ArrayList<>();
    /**
     * Non-thumbnail files of the sticker category chosen last; selectCategory refills it.
     */
    public ArrayList<String> categoryFiles = new ArrayList<>();
    public OverlayAnimator frameAnimator = new OverlayAnimator();
    /**
     * Created while the activity is constructed on the main thread, so the frameAnimator posts run
     * on that thread.
     */
    public Handler handler = new Handler();
    /**
     * Multiplied by 30 and rounded to give the repost delay in milliseconds: 2.5 gives 75 ms.
     */
    public float frameDelaySeconds = 2.5f;
    /**
     * Set only after FFmpeg returns code 0; renderDone follows it in the same branch.
     */
    public boolean videoRendered = false;
    /**
     * Index into themes of the theme being shown and rendered; it starts at 0, so the first folder
     * listed is used.
     */
    public int currentTheme;
    public boolean renderDone;

    /**
     * Starts on theme index 0 with no finished render.
     */
    public SelectEffectActivity() {
        new Handler();
        currentTheme = 0;
        renderDone = false;
        new SelectEffectPassThroughFlagRunnable(this);
    }

    /**
     * stickerPicker must be set first, or reading its listener field throws NullPointerException.
     */
    public static void attachImageSelectedListener(SelectEffectActivity activity) {
        activity.stickerPicker.listener = new SelectEffectImageSelectedListener(activity);
    }

    /**
     * Starts playback only when a player exists and is not already playing, so repeated calls do
     * not restart the track.
     */
    public static void startMusic(SelectEffectActivity activity) {
        MediaPlayer player = activity.mediaPlayer;
        if (player != null && !player.isPlaying()) {
            activity.mediaPlayer.start();
        }
    }

    /**
     * Pauses only a player that exists and is playing, so calling it twice or with no player has
     * no effect.
     */
    public static void pauseMusic(SelectEffectActivity activity) {
        MediaPlayer player = activity.mediaPlayer;
        if (player != null && player.isPlaying()) {
            activity.mediaPlayer.pause();
        }
    }

    // Overlays the animated theme frames on the captured image and adds the selected music.
    public static void renderVideo(SelectEffectActivity activity) {
        // Reads the selected music path without a null check, so music must already be selected
        // when rendering starts.
        String musicPath = activity.myApplication.getSelectedMusic().path;
        File musicFile = new File(musicPath);
        Log.e("spidercommand: ", "imgepath ==" + activity.imagePath);
        // Stores the current theme folder as a numbered frame pattern (d1.png, d2.png and so on),
        // the same names selectTheme builds for the preview.
        AssetPaths.framePattern = activity.themes.get(activity.currentTheme).zipPath + "/d%d.png";
        Log.e("spidercommand: ", "zippath ==" + activity.themes.get(activity.currentTheme).zipPath + "/d%d.png");
        Log.e("spidercommand: ", "output==" + AssetPaths.getOutputPath(activity));
        // Makes sure the .lastvideos cache folder exists; runFfmpeg empties it after a successful
        // render.
        File lastvideos = new File(AppDirectories.cacheDir, ".lastvideos");
        if (!lastvideos.exists()) {
            lastvideos.mkdirs();
        }
        // This file must already hold the image written by saveTempBitmap; renderVideo only points
        // FFmpeg at it.
        File bitmapFile = new File(AppDirectories.cacheDir, "bitmap_temp.png");
        activity.outputPath = AssetPaths.getOutputPath(activity);
        // Input 0 is the still image, and input 1 is the looping frame sequence read at 9 frames
        // per second. The amovie source loops the music without end, and asetpts renumbers its
        // timestamps from the sample count. Both video inputs are scaled to 400x400 with square
        // pixels, and the frames are overlaid at the top-left corner. The -t 10 limit caps the
        // output at 10 seconds, the length that the progress math in runFfmpeg assumes.
        activity.ffmpegCommand = "-y -i " + bitmapFile.getAbsolutePath() + " -r 9 -loop 1 -i " + AssetPaths.framePattern
                + " -filter_complex amovie=" + musicFile.getAbsolutePath()
                + ":loop=0,asetpts=N/SR/TB[a];[0]scale=400:400,setsar=1[0_scalled];[1]scale=400:400,setsar=1[1_scalled];[0_scalled][1_scalled]overlay=0:0 -strict experimental -map 0:v -map [a] -c:v copy -c:a aac -c:v libx264 -t 10 -pix_fmt yuv420p "
                + activity.outputPath;
        // Returns at once, because the command runs on a background thread; the outcome is handled
        // inside runFfmpeg.
        activity.runFfmpeg(activity.ffmpegCommand, activity.outputPath);
    }

    /**
     * Returns position unchanged; the activity argument is not read.
     */
    public static int passThroughIndex(SelectEffectActivity activity, int position) {
        return position;
    }

    /**
     * Stores the bitmap on the activity and returns the same reference.
     */
    public static Bitmap setCapturedBitmap(SelectEffectActivity activity, Bitmap bitmap) {
        activity.capturedBitmap = bitmap;
        return bitmap;
    }

    public static ImageView getFramePreview(SelectEffectActivity activity) {
        return activity.framePreview;
    }

    public static ImagePickerAdapter setStickerPicker(SelectEffectActivity activity, ImagePickerAdapter stickerPicker) {
        activity.stickerPicker = stickerPicker;
        return stickerPicker;
    }

    /**
     * Returns path unchanged; the activity argument is not read.
     */
    public static String passThroughPath(SelectEffectActivity activity, String path) {
        return path;
    }

    /**
     * Returns flag unchanged; the activity argument is not read.
     */
    public static boolean passThroughFlag(SelectEffectActivity activity, boolean flag) {
        return flag;
    }

    /**
     * Static entry to the instance saveTempBitmap, which writes the bitmap that renderVideo later
     * reads.
     */
    public static void saveTempBitmap(SelectEffectActivity activity, Bitmap bitmap) {
        activity.saveTempBitmap(bitmap);
    }

    public static void openStickerStore(SelectEffectActivity activity) {
        activity.openStickerStore();
    }

    public static void prepareMusic(SelectEffectActivity activity) {
        activity.prepareMusic();
    }

    public static Bitmap getCapturedBitmap(SelectEffectActivity activity) {
        return activity.capturedBitmap;
    }

    public static RelativeLayout getBottomPanel(SelectEffectActivity activity) {
        return activity.bottomPanel;
    }

    public static FrameLoader.Session getThumbLoader(SelectEffectActivity activity) {
        return activity.thumbLoader;
    }

    public static void openThemeStore(SelectEffectActivity activity) {
        activity.openThemeStore();
    }

    public static void openAudio(SelectEffectActivity activity) {
        activity.openAudio();
    }

    public static ImagePickerAdapter getStickerPicker(SelectEffectActivity activity) {
        return activity.stickerPicker;
    }

    /**
     * Handles a border choice from BorderAdapter: type 0 clears the border preview, and any other
     * type shows the given bitmap scaled to 400x400.
     */
    @Override
    public void onFrameSelected(int type, Bitmap border) {
        if (type == 0) {
            setPreviewBitmap(null);
        } else {
            setPreviewBitmap(border);
        }
    }

    /**
     * Finds the tab, panel and list views and wires their click listeners. The border list decodes
     * every file in the Border asset folder into memory before its adapter is set. Any failure
     * ends the loop, and the adapter then receives only the bitmaps decoded so far, possibly none.
     */
    public void bindViews() {
        stickerContainer = findViewById(R.id.select_effect_container);
        overlayView = findViewById(R.id.select_effect_overlay_view);
        themeTab = findViewById(R.id.select_effect_cd_option_1);
        musicTab = findViewById(R.id.select_effect_cd_option_2);
        stickerTab = findViewById(R.id.select_effect_cd_option_3);
        textTab = findViewById(R.id.select_effect_cd_option_4);
        borderTab = findViewById(R.id.select_effect_cd_option_5);

        themeIcon = findViewById(R.id.select_effect_cd_icon_1);
        musicIcon = findViewById(R.id.select_effect_cd_icon_2);
        stickerIcon = findViewById(R.id.select_effect_cd_icon_3);
        textIcon = findViewById(R.id.select_effect_cd_icon_4);
        borderIcon = findViewById(R.id.select_effect_cd_icon_5);

        themeLabel = findViewById(R.id.select_effect_cd_label_1);
        musicLabel = findViewById(R.id.select_effect_cd_label_2);
        stickerLabel = findViewById(R.id.select_effect_cd_label_3);
        textLabel = findViewById(R.id.select_effect_cd_label_4);
        borderLabel = findViewById(R.id.select_effect_cd_label_5);

        themePanel = findViewById(R.id.select_effect_panel_1);
        stickerPanel = findViewById(R.id.select_effect_panel_2);
        borderPanel = findViewById(R.id.select_effect_panel_3);

        stickerRecyclerView = findViewById(R.id.select_effect_rv_stickers);
        stickerGrid = findViewById(R.id.select_effect_filters_rv);
        // The sticker grid shows five columns per row.
        stickerGrid.setLayoutManager(new GridLayoutManager(this, 5));

        stickerStoreButton = findViewById(R.id.select_effect_bt_save);

        borderList = findViewById(R.id.select_effect_frames_rv);
        borderList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        ArrayList<Bitmap> images = new ArrayList<>();
        try {
            // AssetManager.list returns bare names, so each name is joined back to the folder
            // before it is opened.
            String[] list = getAssets().list("Border");
            for (String name : list) {
                InputStream border = getAssets().open("Border" + File.separator + name);
                images.add(BitmapFactory.decodeStream(border));
                border.close();
            }
        } catch (Exception e) {
        }
        borderList.setAdapter(new BorderAdapter(SelectEffectActivity.this, images));
        borderList.setItemAnimator(new DefaultItemAnimator());

        previewBitmapView = (ImageView) findViewById(R.id.select_effect_filtered_preview);

        themeTab.setOnClickListener(new SelectEffectThemeClickListener(SelectEffectActivity.this));
        musicTab.setOnClickListener(new SelectEffectMusicClickListener(SelectEffectActivity.this));
        stickerTab.setOnClickListener(new SelectEffectStickerClickListener(SelectEffectActivity.this));
        textTab.setOnClickListener(new SelectEffectTextClickListener(SelectEffectActivity.this));
        borderTab.setOnClickListener(new SelectEffectBorderClickListener(SelectEffectActivity.this));
        // This is the same view id that onCreate later stores in bottomPanel.
        tapLayout = (RelativeLayout) findViewById(R.id.select_effect_bottom_panel);
        tapLayout.setOnClickListener(new EffectPanelToggleClickListener(SelectEffectActivity.this));
    }

    /**
     * Each branch reloads its list before matching, so items the store screen just added can be
     * found.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, including a cancel, is ignored. Request
        // codes 100, 101 and 444 must match those used in openThemeStore, openAudio and
        // openStickerStore.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                loadThemes();
                // The result extra must be present: getStringExtra returns null without it, and
                // toLowerCase then throws.
                String themeName = data.getStringExtra("result").toLowerCase();
                for (int i = 0; i < themes.size(); i++) {
                    // Each theme whose folder name matches is selected. The thumbnails are rebuilt
                    // to mark it, and hideOverlay restarts the frame loader and the music.
                    if (themes.get(i).name.equalsIgnoreCase(themeName)) {
                        selectTheme(i);
                        populateThemeThumbnails();
                        frameAnimator.hideOverlay();
                    }
                }
            } else if (requestCode == 101) {
                // The boolean extra records whether the chosen track is custom, which startPreview
                // reads; prepareMusic then reloads whatever getSelectedMusic returns.
                this.myApplication.isCustomMusic = data.getBooleanExtra("result", false);
                Log.e("onActivityResult: ", myApplication.getSelectedMusic().path);
                prepareMusic();

                // Grays every tab first, so that only the music tab ends up highlighted.
                resetPanels();
                musicLabel.setTextColor(getResources().getColor(R.color.accentColor));
                musicIcon.setColorFilter(getResources().getColor(R.color.selectedIconColor));
            } else if (requestCode == 444) {
                loadStickerCategories();
                String category = data.getStringExtra("result");
                for (int i = 0; i < stickerCategories.size(); i++) {
                    // Matching is by substring of the thumbnail path, so a name contained in
                    // another folder name also matches. Each match first clears every flag, so the
                    // last match is the one left selected.
                    if (stickerCategories.get(i).path.contains(category)) {
                        for (int j = 0; j < stickerCategories.size(); j++) {
                            stickerCategories.get(j).selected = false;
                        }
                        stickerCategories.get(i).selected = true;
                        // selectCategory receives the name returned by the store, not the matched
                        // path.
                        selectCategory(category);
                        stickerPicker.notifyDataSetChanged();
                        stickerAdapter.notifyDataSetChanged();
                    }
                }
            } else if (requestCode == 5555) {
                // Inflating with a root attaches the new layout to stickerContainer and returns
                // that container, so its last child is the view just added.
                FrameLayout frameLayout = (FrameLayout) this.inflater.inflate(R.layout.item_sticker_view_new, this.stickerContainer);

                ClgSingleFingerView sticker = (ClgSingleFingerView) frameLayout.getChildAt(frameLayout.getChildCount() - 1);
                newsticker = sticker;
                // The tag index is the list size before the add, so it equals the new entry's
                // position: with 3 layers the tag gets 3 and the item lands at index 3.
                sticker.setTag(new LayerTag(AppUtils.layers.size(), ""));
                AppUtils.layers.add(new LayerItem(newsticker, AppUtils.layers.size()));
                AppUtils.layers.size();
                // The image comes from the static capturedBitmap of TextnewActivity, which must be
                // set before this result arrives.
                newsticker.setDrawable(new BitmapDrawable(getResources(), TextnewActivity.capturedBitmap));
                newsticker.select();
                // The new sticker is the last layer, so it stays selected.
                for (int i = 0; i < AppUtils.layers.size() - 1; i++) {
                    AppUtils.layers.get(i).view.deselect();
                }
            }
        }
    }

    /**
     * Order matters here. framePreview is found before loadThemes and selectTheme, which feed it.
     * createLoadingDialog runs before any render can use loadingDialog and renderingText.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_select_effect);

        AdManager.showInterstitialAd(this, false);

        myApplication = MyApplication.instance;
        inflater = LayoutInflater.from(this);
        themes = new ArrayList<>();

        // Bundled zips are unpacked only when the target folder is missing, so later launches
        // reuse the extracted files; an IOException is logged and startup continues.
        if (!new File(AssetPaths.themesDir(SelectEffectActivity.this) + "/theme1").exists()) {
            try {
                ZipUtils.unzipStream(getAssets().open("theme1.zip"), AssetPaths.themesDir(SelectEffectActivity.this) + "/theme1");
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("loadStaticZip: ", e.getMessage());
            }
        }

        if (!new File(AssetPaths.themesDir(SelectEffectActivity.this) + "/theme7").exists()) {
            try {
                ZipUtils.unzipStream(getAssets().open("theme7.zip"), AssetPaths.themesDir(SelectEffectActivity.this) + "/theme7");
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("loadStaticZip: ", e.getMessage());
            }
        }

        bindViews();
        imagePath = getIntent().getStringExtra("processedImagePath");
        BitmapFactory.Options options = new BitmapFactory.Options();
        // ARGB_8888 keeps full color and alpha for the preview.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        final Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        photoPreview = findViewById(R.id.select_effect_photo_preview);
        photoPreview.setImageBitmap(bitmap);

        framePreview = findViewById(R.id.select_effect_frame_preview);

        loadThemes();
        selectTheme(currentTheme);
        populateThemeThumbnails();
        backButton = findViewById(R.id.select_effect_back_button);
        backButton.setOnClickListener(new SelectEffectBackClickListener(SelectEffectActivity.this));

        resetLayout = findViewById(R.id.select_effect_reset_layout);
        resetLayout.setOnClickListener(new SelectEffectSaveClickListener(SelectEffectActivity.this));

        createLoadingDialog();

        themeStoreButton = findViewById(R.id.select_effect_bt_help);
        themeStoreButton.setOnClickListener(new SelectEffectStoreClickListener(SelectEffectActivity.this));

        // Sticker zips follow the same unpack-once rule as the themes; failures are only printed.
        if (!new File(AssetPaths.stickersDir(SelectEffectActivity.this) + "/Birthday").exists()) {
            try {
                ZipUtils.unzipStream(getAssets().open("Birthday.zip"), AssetPaths.stickersDir(SelectEffectActivity.this) + "/Birthday");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (!new File(AssetPaths.stickersDir(SelectEffectActivity.this) + "/wishes").exists()) {
            try {
                ZipUtils.unzipStream(getAssets().open("wishes.zip"), AssetPaths.stickersDir(SelectEffectActivity.this) + "/wishes");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        loadStickerCategories();
        // Fills categoryFiles for the Birthday folder before the adapter draws for the first time.
        selectCategory("Birthday");
        // The listing order varies, so the Birthday category is found by its folder name.
        for (StickerItem category : stickerCategories) category.selected = category.path.endsWith("/Birthday/thumb.png");
        stickerRecyclerView.setLayoutManager(new LinearLayoutManager(SelectEffectActivity.this, LinearLayoutManager.HORIZONTAL, false));
        stickerAdapter = new StickerAdapter();
        stickerRecyclerView.setAdapter(stickerAdapter);

        stickerStoreButton.setOnClickListener(new SelectEffectStickerStoreClickListener(SelectEffectActivity.this));

        // Either fades the overlay out and starts music directly, or first copies the default
        // track in the background.
        startPreview();

        bottomPanel = findViewById(R.id.select_effect_bottom_panel);
    }

    /**
     * Rebuilds themes with one ThemeItem per folder in the themes directory, holding its name,
     * thumb.png path and folder path. The order is whatever listFiles returns;
     * populateThemeThumbnails lists the same directory, so the indexes line up. Nothing is added
     * when the path is not a directory.
     */
    public final void loadThemes() {
        themes.clear();
        File themesDir = new File(AssetPaths.themesDir(this));
        if (themesDir.isDirectory()) {
            for (File zipFolder : themesDir.listFiles()) {
                themes.add(new ThemeItem(zipFolder.getAbsoluteFile().getName(), zipFolder.getAbsoluteFile() + "/thumb.png", String.valueOf(zipFolder.getAbsoluteFile())));
                for (int i = 0; i < themes.size(); i++) {
                    Log.e("loadThemes name = " + i, themes.get(i).name);
                    Log.e("loadThemes icon = " + i, themes.get(i).iconPath);
                    Log.e("loadThemes zip = " + i, themes.get(i).zipPath);
                }
            }
        }
    }

    /**
     * Switches the preview to theme i. It stops the running loader, collects the folder's
     * non-thumbnail files, and starts a new loader over d1 to dN. The folder must exist and hold
     * at least one file, because listFiles[0] is read for logging.
     */
    public void selectTheme(int i) {
        FrameLoader.Session loader = this.thumbLoader;
        if (loader != null) {
            loader.stop();
        }
        this.currentTheme = i;
        this.frameFiles = new ArrayList<>();
        File themeFolder = new File(this.themes.get(i).zipPath);
        Log.e("========>>>>>>", themeFolder.getAbsolutePath());
        File[] listFiles = themeFolder.listFiles();
        Log.e("========>>>>>>", listFiles[0].getAbsolutePath());
        for (File frameFile : listFiles) {
            // Any path containing thumb is skipped, which includes the thumb.png icon.
            if (!frameFile.getAbsolutePath().contains("thumb")) {
                this.frameFiles.add(frameFile.getAbsolutePath());
            }
        }
        Collections.sort(this.frameFiles, new SelectEffectStringComparator(this));
        ArrayList framePaths = new ArrayList();
        // Counting starts at 1 and ends at the size, so N frame files give d1..dN, the frames the
        // render's d%d.png pattern reads. For example, 30 files give d1.png through d30.png.
        for (int n = 1; n <= this.frameFiles.size(); n++) {
            framePaths.add(themeFolder.getAbsolutePath() + "/d" + n + ".png");
        }
        // The new loader replaces the old one in thumbLoader, so later stop and start calls reach
        // it.
        this.thumbLoader = FrameLoader.with(this).load(this.framePreview, framePaths, 20);
        this.thumbLoader.start();
    }

    /**
     * A null bitmap clears the border overlay. Otherwise an unfiltered 400x400 copy is shown,
     * whatever the aspect ratio of the input.
     */
    public final void setPreviewBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            this.previewBitmapView.setImageBitmap(null);
            return;
        }
        this.previewBitmapView.setImageBitmap(Bitmap.createScaledBitmap(bitmap, 400, 400, false));
    }

    /**
     * Draws v into a bitmap of its measured size and center-crops it to fill the screen. The
     * larger of the two scale ratios is used so no gap remains. For example, a 400x400 view on a
     * 1080x1920 screen scales by 4.8 to 1920x1920 and is placed at left -420 and top 0, so 420 px
     * are cut from each side. v must already be measured with a non-zero size, or createBitmap
     * throws.
     */
    public Bitmap captureScaledView(View v) {
        v.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        Bitmap viewBitmap = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(viewBitmap);
        v.draw(canvas);
        int screenWidth = MyApplication.screenWidth;
        int screenHeight = MyApplication.screenHeight;
        int width = viewBitmap.getWidth();
        int height = viewBitmap.getHeight();
        float scale = Math.max(((float) screenWidth) / ((float) width), ((float) screenHeight) / ((float) height));
        float scaledWidth = ((float) width) * scale;
        float scaledHeight = scale * ((float) height);
        float left = (((float) screenWidth) - scaledWidth) / 2.0f;
        float top = (((float) screenHeight) - scaledHeight) / 2.0f;
        RectF rectF = new RectF(left, top, scaledWidth + left, scaledHeight + top);
        Bitmap cropped = Bitmap.createBitmap(screenWidth, screenHeight, viewBitmap.getConfig());
        new Canvas(cropped).drawBitmap(viewBitmap, (Rect) null, rectF, (Paint) null);
        return cropped;
    }

    /**
     * Writes the bitmap as a full-quality PNG to cacheDir/bitmap_temp.png, the file renderVideo
     * passes to FFmpeg as input 0. Any old copy is deleted first, and write errors are only
     * printed.
     */
    public final void saveTempBitmap(Bitmap bitmap) {
        File bitmapfile = new File(AppDirectories.cacheDir, "bitmap_temp.png");
        AppDirectories.cacheDir.mkdirs();
        try {
            if (bitmapfile.exists()) {
                bitmapfile.delete();
            }
            FileOutputStream fos = new FileOutputStream(bitmapfile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces categoryFiles with the non-thumbnail files of the named sticker folder; a missing
     * folder leaves the list empty.
     */
    public void selectCategory(String category) {
        this.categoryName = category;
        categoryFiles.clear();
        File categoryFolder = new File(AssetPaths.stickersDir(this) + "/" + this.categoryName);
        if (categoryFolder.isDirectory()) {
            for (File file : categoryFolder.listFiles()) {
                if (!file.getAbsolutePath().contains("thumb")) {
                    categoryFiles.add(file.getAbsolutePath());
                }
            }
        }
    }

    /**
     * Runs the command on a new thread so the UI stays responsive. Statistics callbacks arrive off
     * the UI thread, so the label is updated through runOnUiThread.
     */
    public void runFfmpeg(final String command, final String videoPath) {
        new Thread(() -> {
            com.arthenica.mobileffmpeg.Config.resetStatistics();
            com.arthenica.mobileffmpeg.Config.enableStatisticsCallback(statistics -> {
                Log.e("asdsdjhsjdshd", " ==== " + statistics.getTime());
                // Statistics time is in milliseconds, and 10000 is the 10-second -t limit, so 5000
                // ms shows 50%. Values of 100 or more are not shown, so the label reads at most
                // 99%.
                int percent = (statistics.getTime() * 100) / 10000;
                if (percent < 100) {
                    runOnUiThread(() -> renderingText.setText("Rendering Video (" + percent + "%)..."));
                }
            });
            FFmpeg.execute(command);
            // Return code 0 means success: the .lastvideos files are deleted and the video screen
            // is opened with videoPath on the UI thread. Any other code only dismisses the loading
            // dialog.
            switch (Config.getLastReturnCode()) {
                case 0:
                    videoRendered = true;
                    if (videoRendered) {
                        renderDone = true;
                        if (renderDone) {
                            File lastvideos = new File(AppDirectories.cacheDir, ".lastvideos");
                            if (lastvideos.exists()) {
                                File[] lastFiles = lastvideos.listFiles();
                                for (int k = 0; k < lastFiles.length; k++) {
                                    lastFiles[k].delete();
                                }
                            }
                            runOnUiThread(new SelectEffectOpenVideoRunnable(SelectEffectActivity.this, videoPath));
                        }
                    }
                    break;
                default:
                    loadingDialog.dismiss();
                    break;
            }
        }).start();
    }

    /**
     * Asks for confirmation before leaving. The dialog cannot be cancelled with the back key or an
     * outside tap, only closed with its buttons.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("If you leave this page your changes will be lost.\n\nAre you sure want to Exit ?").setTitle("Confirmation");
        // Yes finishes the screen and stops the frame loader and music through showOverlay. It
        // also sets the global isBreak flag and stops ImageCreatorService.
        alertDialogBuilder.setCancelable(false).setPositiveButton("Yes", (dialog, id) -> {
            super.onBackPressed();
            frameAnimator.showOverlay();
            MyApplication.isBreak = true;
            stopService(new Intent(getApplicationContext(), ImageCreatorService.class));
            // The project is saved before clearLayers. Reversing the two calls would save the
            // cleared state.
            AppUtils.saveProject(getApplicationContext(), myApplication.projectData);
            AppUtils.clearLayers();
        }).setNegativeButton("Cancel", (dialog, id) -> dialog.cancel());
        AlertDialog ad = alertDialogBuilder.create();
        ad.show();
        // getButton returns null until the dialog is shown, so the button colors are set after
        // show.
        ad.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.RED);
        ad.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.DKGRAY);
    }

    /**
     * Grays all five tab icons and labels and hides the three panels; callers then highlight the
     * tab they want.
     */
    public void resetPanels() {
        themeIcon.setColorFilter(getResources().getColor(R.color.grayColor2));
        musicIcon.setColorFilter(getResources().getColor(R.color.grayColor2));
        stickerIcon.setColorFilter(getResources().getColor(R.color.grayColor2));
        textIcon.setColorFilter(getResources().getColor(R.color.grayColor2));
        borderIcon.setColorFilter(getResources().getColor(R.color.grayColor2));

        themeLabel.setTextColor(getResources().getColor(R.color.grayColor2));
        musicLabel.setTextColor(getResources().getColor(R.color.grayColor2));
        stickerLabel.setTextColor(getResources().getColor(R.color.grayColor2));
        textLabel.setTextColor(getResources().getColor(R.color.grayColor2));
        borderLabel.setTextColor(getResources().getColor(R.color.grayColor2));

        themePanel.setVisibility(View.GONE);
        stickerPanel.setVisibility(View.GONE);
        borderPanel.setVisibility(View.GONE);
    }

    /**
     * Builds a full-screen, transparent, non-cancelable loader dialog that plays the
     * animation.json Lottie file and hosts a native ad. It is only created here, not shown.
     */
    public void createLoadingDialog() {
        loadingDialog = new Dialog(this, R.style.LoaderDialogTheme);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        loadingDialog.setContentView(R.layout.custom_loader);
        LottieAnimationView lottie = (LottieAnimationView) loadingDialog.findViewById(R.id.custom_loader_lottie_view_animation);
        lottie.setAnimation("animation.json");
        lottie.playAnimation();
        loadingDialog.setCancelable(false);
        renderingText = (TextView) loadingDialog.findViewById(R.id.custom_loader_tv_rendering);
        AdManager.loadNativeAd(this, (LinearLayout) loadingDialog.findViewById(R.id.ad_container));
    }

    /**
     * Rebuilds the thumbnail strip from the themes directory and marks currentTheme as selected. A
     * missing or unreadable thumb.png makes decodeFile return null, which leaves that thumbnail
     * empty.
     */
    public final void populateThemeThumbnails() {
        LinearLayout linearLayout = findViewById(R.id.select_effect_frames_container);
        linearLayout.removeAllViews();
        LayoutInflater inflater = getLayoutInflater();
        List<Bitmap> thumbnails = new ArrayList<>();
        File[] themeFolders = new File(AssetPaths.themesDir(SelectEffectActivity.this)).listFiles();
        BitmapFactory.Options options = new BitmapFactory.Options();
        for (int i = 0; i < themeFolders.length; i++) {
            Log.e("============>>>>>>>>>", themeFolders[i].getAbsolutePath() + "/thumb.png");
            thumbnails.add(BitmapFactory.decodeFile(themeFolders[i].getAbsolutePath() + "/thumb.png", options));
        }
        final List<View> thumbViews = new ArrayList<>(thumbnails.size());
        for (int i = 0; i < thumbnails.size(); i++) {
            View inflatedLayout = inflater.inflate(R.layout.item_frame_thumb, linearLayout, false);
            ImageView thumbView = (ImageView) inflatedLayout.findViewById(R.id.item_frame_thumb_icon);
            thumbView.setImageBitmap(thumbnails.get(i));
            if (i == currentTheme)
                thumbView.setSelected(true);
            // thumbViews is filled as the loop runs, so every listener sees all thumbnails
            // once the loop ends. Index i matches themes.get(i) only because loadThemes lists the
            // same directory.
            thumbView.setOnClickListener(new EffectSelectClickListener(SelectEffectActivity.this, thumbViews, thumbView, i));
            thumbViews.add(thumbView);
            linearLayout.addView(inflatedLayout.findViewById(R.id.item_frame_thumb_separator));
        }
    }

    /**
     * Adds one unselected entry per folder in the stickers directory; callers set the selected
     * flag afterwards, as onCreate and the 444 result do.
     */
    public final void loadStickerCategories() {
        stickerCategories.clear();
        for (File categoryFolder : new File(AssetPaths.stickersDir(this)).listFiles()) {
            stickerCategories.add(new StickerItem(categoryFolder.getAbsolutePath() + "/thumb.png", false));
            Log.e("loadStickerCategory: ", categoryFolder.getAbsolutePath() + "/thumb.png");
        }
    }

    /**
     * Releases the player's native resources when the screen goes away.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    /**
     * If an interstitial is shown, the audio screen opens after it through the deferred task;
     * otherwise it opens at once with request code 101.
     */
    public final void openAudio() {
        if (AdManager.showInterstitialAd(this, true)) {
            AdManager.runAfterInterstitial(new SelectEffectOpenAudioTask(this));
        } else {
            startActivityForResult(new Intent(this, audio_activity_tab.class), 101);
        }
    }

    /**
     * Same ad gate as openAudio; the sticker store uses request code 444.
     */
    public final void openStickerStore() {
        if (AdManager.showInterstitialAd(this, true)) {
            AdManager.runAfterInterstitial(new SelectEffectOpenStickerStoreTask(this));
        } else {
            startActivityForResult(new Intent(this, StickerStoreActivity.class), 444);
        }
    }

    /**
     * Same ad gate as openAudio; the theme store uses request code 100.
     */
    public final void openThemeStore() {
        if (AdManager.showInterstitialAd(this, true)) {
            AdManager.runAfterInterstitial(new SelectEffectOpenStoreTask(this));
        } else {
            startActivityForResult(new Intent(this, StoreActivity.class), 100);
        }
    }

    /**
     * Replaces mediaPlayer with a looping player for the selected music, releasing the old one
     * first so that only one plays. It does nothing when no music is selected. If
     * MediaPlayer.create fails, mediaPlayer is left null. Exceptions from prepare are printed and
     * the player is kept.
     */
    public final void prepareMusic() {
        AudioInfo musicInfo = myApplication.getSelectedMusic();
        if (musicInfo != null) {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = MediaPlayer.create(this, Uri.parse(musicInfo.path));
            if (mediaPlayer == null) {
                return;
            }
            mediaPlayer.setLooping(true);
            try {
                mediaPlayer.prepare();
            } catch (IllegalStateException | IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * When custom music is already chosen, the overlay fade and playback start directly; otherwise
     * AudioLoader copies the default track first and then does the same on the UI thread.
     */
    public void startPreview() {
        if (myApplication.isCustomMusic) {
            frameAnimator.hideOverlay();
        } else {
            new AudioLoader().start();
        }
    }

    /**
     * On a background thread, copies the raw resource of myApplication.selectedTrack to
     * musicDir/temp.mp3, prepares a player on it and records the file as the selected music. Any
     * exception ends the work silently, but FinishRunnable is still posted, so the preview starts
     * with whatever music was selected before.
     */
    public class AudioLoader extends Thread {
        @Override
        public void run() {
            TrackInfo audioResource = myApplication.selectedTrack;
            try {
                AppDirectories.musicDir.mkdirs();
                File file = new File(AppDirectories.musicDir, "temp.mp3");
                if (file.exists()) {
                    AppDirectories.deleteFile(file);
                }
                InputStream inputStream = getResources().openRawResource(audioResource.getRawResId());
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read > 0) {
                        fileOutputStream.write(buffer, 0, read);
                    } else {
                        inputStream.close();
                        fileOutputStream.close();
                        MediaPlayer mediaPlayer = new MediaPlayer();
                        mediaPlayer.setDataSource(file.getAbsolutePath());
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        AudioInfo musicInfo = new AudioInfo();
                        musicInfo.path = file.getAbsolutePath();
                        mediaPlayer.setOnPreparedListener(new SelectEffectPreparedListener(this, musicInfo));
                        mediaPlayer.prepare();
                        // Set before FinishRunnable is posted, so prepareMusic on the UI thread
                        // opens this file.
                        myApplication.setSelectedMusic(musicInfo);
                        break;
                    }
                }
            } catch (Exception unused) {
            }
            runOnUiThread(new FinishRunnable());
        }

        /**
         * Runs on the UI thread: builds the player from the selected music, then fades the overlay
         * out, which also starts playback.
         */
        class FinishRunnable implements Runnable {
            public FinishRunnable() {
            }

            @Override
            public void run() {
                prepareMusic(SelectEffectActivity.this);
                frameAnimator.hideOverlay();
            }
        }
    }

    /**
     * Ties the fade of the full-screen overlayView to the frame loader and the music. showOverlay
     * fades the overlay in and pauses both; hideOverlay fades it out and resumes both. While
     * hidden is false, run keeps reposting itself on handler every 75 ms.
     */
    public class OverlayAnimator implements Runnable {
        /**
         * True while the overlay is shown; it stops run from reposting.
         */
        public boolean hidden = false;

        public void showOverlay() {
            if (getThumbLoader(SelectEffectActivity.this) != null)
                getThumbLoader(SelectEffectActivity.this).stop();
            hidden = true;
            pauseMusic(SelectEffectActivity.this);
            AlphaAnimation alphaAnim = new AlphaAnimation(0.0f, 1.0f);
            alphaAnim.setDuration(500);
            alphaAnim.setFillAfter(true);
            overlayView.startAnimation(alphaAnim);
            alphaAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                    overlayView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }
            });
        }

        public void hideOverlay() {
            if (getThumbLoader(SelectEffectActivity.this) != null)
                getThumbLoader(SelectEffectActivity.this).start();
            hidden = false;
            startMusic(SelectEffectActivity.this);
            // Starts the repost chain: 2.5 seconds times 30 rounds to 75 ms.
            handler.postDelayed(frameAnimator, Math.round(frameDelaySeconds * 30f));
            AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.0f);
            alphaAnim.setDuration(500);
            alphaAnim.setFillAfter(true);
            alphaAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                    overlayView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Made INVISIBLE after the fade-out, so the overlay keeps its layout space but
                    // is no longer drawn.
                    overlayView.setVisibility(View.INVISIBLE);
                }
            });
            overlayView.startAnimation(alphaAnim);
        }

        @Override
        public void run() {
            if (!hidden)
                handler.postDelayed(frameAnimator, Math.round(frameDelaySeconds * 30f));
        }
    }

    /**
     * Shows one thumbnail per sticker category from stickerCategories, decoding each thumb.png
     * from disk on every bind; selected categories get a white background.
     */
    public class StickerAdapter extends RecyclerView.Adapter {
        public final SelectEffectActivity activity = SelectEffectActivity.this;

        public StickerAdapter() {
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            StickerViewHolder stickerViewHolder = (StickerViewHolder) holder;
            stickerViewHolder.thumbnail.setImageBitmap(BitmapFactory.decodeFile(new File(stickerCategories.get(i).path).getAbsolutePath()));
            stickerViewHolder.thumbnail.setBackgroundColor(Color.TRANSPARENT);

            // The click handler receives the bound position i.
            stickerViewHolder.itemView.setOnClickListener(new SelectEffectStickerCategoryClickListener(this, i));

            if (stickerCategories.get(i).selected) {
                stickerViewHolder.thumbnail.setBackgroundColor(Color.WHITE);
            } else {
                stickerViewHolder.thumbnail.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new StickerViewHolder(inflater.inflate(R.layout.item_sticker, viewGroup, false));
        }

        @Override
        public int getItemCount() {
            return stickerCategories.size();
        }

        /**
         * Holds the single thumbnail ImageView of an item_sticker row.
         */
        public class StickerViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;

            public StickerViewHolder(View view) {
                super(view);
                this.thumbnail = (ImageView) view.findViewById(R.id.item_sticker_thumbnail);
            }
        }
    }
}
