/*
 * Re-encodes a picked video with ffmpeg into a square 400x400 working file, then lets the user
 * layer theme frame animations, stickers and border images over its playback. onCreate runs the
 * first ffmpeg pass on a worker thread and, only on success, hands off to InitPreviewRunnable on
 * the UI thread. Listener classes get the activity and work on its public fields, such as themes,
 * selectedTheme, stickerItems and the panels, plus the static AppUtils.layers. Store screens
 * report back through onActivityResult with request codes 100, 444 and 5555. On save,
 * startVideoRender snapshots the overlay layout to bitmap_temp.png and starts a second ffmpeg pass
 * that stacks the video, the looping theme frames and that snapshot.
 */
package animation.effect.birthdayvideomaker.moviemaker.Activity;

import helpers.UriPathHelper;

import common.ViewUtils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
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
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import animation.effect.birthdayvideomaker.moviemaker.MyApplication;
import animation.effect.birthdayvideomaker.moviemaker.R;
import animation.effect.birthdayvideomaker.moviemaker.TextStrickers.ClgSingleFingerView;

import app.listeners.VideoPreviewStoreClickListener;
import app.listeners.VideoPreviewSaveClickListener;
import app.listeners.VideoPreviewThemeClickListener;
import app.listeners.VideoPreviewStickerClickListener;
import app.listeners.VideoPreviewTextClickListener;
import app.listeners.VideoPreviewBorderClickListener;
import app.listeners.ImagePickListener;
import app.listeners.RenderVideoTask;
import app.listeners.VideoPreviewPassThroughFlagRunnable;
import app.listeners.InitPreviewRunnable;
import app.listeners.VideoPreviewStickerStoreClickListener;
import app.listeners.VideoPreviewOpenStickerStoreTask;
import app.listeners.ImageSelectClickListener;
import app.listeners.VideoPreviewStringComparator;
import app.listeners.VideoPreviewOpenStoreTask;
import app.listeners.VideoPreviewPlayPauseClickListener;
import app.listeners.VideoPreviewBackClickListener;
import app.listeners.VideoPreviewFadeOutListener;
import app.listeners.VideoPreviewFadeInListener;
import app.listeners.VideoPreviewStickerCategoryClickListener;

import app.adapters.ImagePickerAdapter;
import adapters.BorderAdapter;

import com.airbnb.lottie.LottieAnimationView;
import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;


import models.StickerItem;
import models.ThemeItem;

import androidx.appcompat.app.AppCompatActivity;

import layers.LayerItem;
import layers.LayerTag;

import androidx.recyclerview.widget.DefaultItemAnimator;

import util.FrameLoader;
import app.util.AdManager;
import app.util.AppDirectories;
import app.util.ZipUtils;
import app.util.AssetPaths;
import app.util.AppUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Fields are public because the listener and task classes receive this activity and read or change
 * its state directly.
 */
public class VideoPreviewActivity extends AppCompatActivity implements BorderAdapter.OnBorderSelectedListener {

    public String tag = VideoPreviewActivity.class.getSimpleName();

    /**
     * Both path fields hold the same temp file path set in onCreate; videoPath is the ffmpeg
     * output, the VideoView source and the metadata source when rendering.
     */
    public String videoPath;
    public String tempVideoPath;
    public Uri videoUri;
    public VideoView videoView;
    /**
     * Index into themes; loadFrames sets it and loadThemePreviews marks the thumbnail at this
     * index as selected.
     */
    public int selectedTheme = 0;
    /**
     * Sorted absolute paths of the current theme folder's non-thumb files; loadFrames only uses
     * its size to build the d1.png to dN.png names.
     */
    public ArrayList<String> frames;
    public ArrayList<ThemeItem> themes;
    /**
     * The running frame animation; loadFrames stops the old session before creating a new one, and
     * pause and resume stop and start it.
     */
    public FrameLoader.Session frameLoader;
    public FrameLayout stickerLayout;
    public ImageView frameImage;
    public LinearLayout saveButton, themeButton, stickerButton, textButton, borderButton;
    public TextView themeLabel, stickerLabel, textLabel, borderLabel;
    public ImageView themeIcon, stickerIcon, textIcon, borderIcon;
    public RecyclerView borderRecycler;
    /**
     * Sets the playback tick: round(2.5 * 30) = 75 ms between reposts of playbackTask.
     */
    public float durationSeconds = 2.5f;
    public RecyclerView stickerList;
    public ImagePickerAdapter stickerPicker;
    public LinearLayout stickerPanel, themePanel, borderPanel;
    public RecyclerView stickerGrid;
    public LayoutInflater inflater;
    /**
     * One entry per sticker category folder, each pointing at that folder's thumb.png; the
     * selected flag drives the white highlight in StickerAdapter.
     */
    public ArrayList<StickerItem> stickerItems = new ArrayList<>();
    public ClgSingleFingerView stickerView;
    /**
     * The sticker view most recently added through request code 5555.
     */
    public ClgSingleFingerView currentSticker;
    public ImageView borderImage;
    public RelativeLayout captureLayout;
    public String stickerCategory;
    /**
     * Files of the chosen category, filled by selectStickerCategory without any thumb file.
     */
    public ArrayList<String> stickers = new ArrayList<>();
    public ImageView stickerStoreButton;

    /**
     * Built during construction, which Android does on the main thread, so posted runnables run on
     * the UI thread.
     */
    public Handler handler = new Handler();
    public PreviewPlaybackTask playbackTask = new PreviewPlaybackTask();
    public StickerAdapter stickerAdapter;
    public Bitmap snapshot;
    public RelativeLayout playPauseButton;
    public ImageView back;
    public ImageView themeStoreButton;
    public View fadeView;
    /**
     * progressDialog is built by showProgressDialog and loadingDialog by showLoadingDialog; each
     * must be built before its show call.
     */
    public Dialog progressDialog, loadingDialog;
    public TextView progressText;
    public TextView loadingText;

    public VideoPreviewActivity() {
        new Handler();
        new VideoPreviewPassThroughFlagRunnable(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview_frame_layout);
        inflater = LayoutInflater.from(this);
        // The overlay asset is written to the root folder only the first time; later launches find
        // the file and skip it.
        copyOverlayAsset(this);
        this.themes = new ArrayList();
        // The caller must pass the source video as a URI string in the path extra.
        this.videoUri = Uri.parse(getIntent().getStringExtra("path"));
        // Files left in .Tempvideos from an earlier run are deleted, so only the file this launch
        // writes stays there.
        File fileTempdir = new File(AppDirectories.rootDir, ".Tempvideos");
        if (!fileTempdir.exists()) {
            fileTempdir.mkdirs();
        } else if (fileTempdir.isDirectory()) {
            String[] children = fileTempdir.list();
            for (int i = 0; i < children.length; i++) {
                new File(fileTempdir, children[i]).delete();
            }
        }
        // The fixed name means every launch writes to the same file; the -y flag below lets ffmpeg
        // overwrite it.
        File fileTemp = new File(fileTempdir, getTempVideoName());
        this.videoPath = fileTemp.getAbsolutePath();
        this.tempVideoPath = fileTemp.getAbsolutePath();
        Log.e(this.tag, "videoTemp_final ==> " + this.videoPath);
        if (this.videoUri != null) {
            showProgressDialog();
            MediaPlayer player = MediaPlayer.create(this, this.videoUri);
            TimeUnit.MILLISECONDS.toSeconds((long) player.getDuration());
            player.release();
            String[] command = new String[0];
            try {
                // The filter builds a 400x400 blurred copy (sigma 20) as background and a copy
                // scaled to height 400 with width kept in ratio, then centres the second on the
                // first. A 1280x720 source gives a front layer about 711 wide, placed near x =
                // -155 so its sides are cut; a 720x1280 source gives about 225 wide, near x = 87.
                // The 0:a? map takes the audio only if the input has any; output runs at 25 fps.
                command = new String[]{"-y", "-i", UriPathHelper.getPath(VideoPreviewActivity.this, this.videoUri), "-filter_complex", "[0:v]scale=400:400,setdar=1:1,gblur=sigma=20[bg];[0:v]scale=-1:400[ov];[bg][ov]overlay=(W-w)/2:0[mix]", "-map", "[mix]", "-map", "0:a?", "-r", "25", this.videoPath};
            } catch (URISyntaxException e) {
                e.printStackTrace();
                // Without a file path there is nothing for ffmpeg to read, so the screen closes.
                Toast.makeText(this, "ERROR: Cannot open the selected video!", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            final String[] finalCommand = command;
            // The expected duration in milliseconds, used as the denominator for progress.
            final long videoDuration = getIntent().getLongExtra("duration", 0);
            // showProgressDialog above only builds the dialog; it is shown here before the worker
            // starts.
            this.progressDialog.show();
            new Thread(() -> {
                  // Statistics are reset so numbers from an earlier ffmpeg run don't leak into
                  // this progress.
                  Config.resetStatistics();
                  Config.enableStatisticsCallback(statistics -> {
                        // Progress is encoded time over total time; 4500 ms done of a 9000 ms
                        // video shows 50%. Values of 100 and above are not shown, so the label
                        // stops at 99%.
                        int progress = (int)(statistics.getTime() * 100 / videoDuration);
                        if (progress < 100) { runOnUiThread(()->progressText.setText("Please Wait \nVideo Fixing...." + progress + "%"));
                        }
                    });
                    // FFmpeg.execute blocks until the command ends, which is why it runs on its
                    // own thread.
                    FFmpeg.execute(finalCommand);
                    // The preview is set up only when the return code is 0 after the command. Otherwise
                    // the dialog just closes and no views are bound.
                    if (Config.getLastReturnCode() == Config.RETURN_CODE_SUCCESS) {
                        progressDialog.dismiss();
                        // InitPreviewRunnable runs on the UI thread because it works with views.
                        runOnUiThread(new InitPreviewRunnable(VideoPreviewActivity.this));
                    } else {
                        progressDialog.dismiss();
                    }
        }).start();
        }

    }

    /**
     * Position 0 clears the border image; any other position draws the given frame over the
     * preview.
     */
    @Override
    public void onFrameSelected(int position, Bitmap frame) {
        if (position == 0) {
            showBitmap(null);
        } else {
            showBitmap(frame);
        }
    }

    /**
     * A self-reposting tick: while not paused, each run schedules the next one about 75 ms later.
     * The paused flag is the only thing that ends the chain.
     */
    public class PreviewPlaybackTask implements Runnable {
        public final VideoPreviewActivity activity = VideoPreviewActivity.this;
        public boolean paused = false;

        @Override
        public void run() {
            if (!this.paused) {
                handler.postDelayed(playbackTask, Math.round(VideoPreviewActivity.this.durationSeconds * 30.0f));
            }
        }

        /**
         * Pauses the video and frame animation and sets paused so the next tick stops reposting.
         * fadeView fades from transparent to opaque over 500 ms, and fill-after keeps it opaque
         * when the fade ends.
         */
        public void pausePlayback() {
            if (VideoPreviewActivity.this.videoView != null) {
                VideoPreviewActivity.this.videoView.pause();
            }
            // frameLoader stays null until loadFrames runs, so pause and resume check it first.
            if (VideoPreviewActivity.this.frameLoader != null) {
                VideoPreviewActivity.this.frameLoader.stop();
            }
            this.paused = true;
            Animation a = new AlphaAnimation(0.0f, 1.0f);
            a.setDuration(500);
            a.setFillAfter(true);
            VideoPreviewActivity.this.fadeView.startAnimation(a);
            a.setAnimationListener(new VideoPreviewFadeInListener(this));
        }

        /**
         * Restarts the video and frame animation, clears paused and starts the tick chain again,
         * then fades fadeView out over 500 ms. fadeView and videoView must be bound first, as
         * bindViews does before it calls this.
         */
        public void resumePlayback() {
            if (VideoPreviewActivity.this.videoView != null) {
                VideoPreviewActivity.this.videoView.start();
            }
            if (VideoPreviewActivity.this.frameLoader != null) {
                VideoPreviewActivity.this.frameLoader.start();
            }
            this.paused = false;
            handler.postDelayed(playbackTask, Math.round(VideoPreviewActivity.this.durationSeconds * 30.0f));
            Animation anim = new AlphaAnimation(1.0f, 0.0f);
            anim.setDuration(500);
            anim.setFillAfter(true);
            anim.setAnimationListener(new VideoPreviewFadeOutListener(this));
            VideoPreviewActivity.this.fadeView.startAnimation(anim);
        }
    }

    /**
     * Null clears the border; otherwise the bitmap is stretched to the screen size without
     * filtering, and its aspect ratio is not kept.
     */
    public final void showBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            this.borderImage.setImageBitmap(null);
            return;
        }
        this.borderImage.setImageBitmap(Bitmap.createScaledBitmap(bitmap, MyApplication.screenWidth, MyApplication.screenHeight, false));
    }

    /**
     * theme must be a valid index into themes, whose zipPath is an unpacked folder of frame PNGs
     * plus a thumb image.
     */
    public void loadFrames(int theme) {
        if (this.frameLoader != null) {
            this.frameLoader.stop();
        }
        this.selectedTheme = theme;
        this.frames = new ArrayList();
        File folder = new File(this.themes.get(theme).zipPath);
        for (int i = 0; i < folder.listFiles().length; i++) {
            File file = folder.listFiles()[i];
            // The test is on the whole absolute path, so any file whose path contains thumb is
            // left out of the frame count.
            if (!file.getAbsolutePath().contains("thumb")) {
                this.frames.add(file.getAbsolutePath());
            }
        }
        Collections.sort(this.frames, new VideoPreviewStringComparator(VideoPreviewActivity.this));
        // framePaths is built anew; the sorted field only decides how many names are
        // generated. With 5 non-thumb files the loader gets d1.png to d5.png, because the count
        // starts at 1.
        ArrayList<String> framePaths = new ArrayList();
        for (int i = 1; i <= this.frames.size(); i++) {
            framePaths.add(folder.getAbsolutePath() + "/d" + i + ".png");
        }
        // The animation plays on frameImage and starts right away.
        this.frameLoader = FrameLoader.with(this).load(this.frameImage, framePaths, 20);
        this.frameLoader.start();
    }

    /**
     * Three request codes are handled: 5555 adds a sticker, 100 comes from the theme store and 444
     * from the sticker store.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String result;
        // Cancelled results leave the screen unchanged.
        if (resultCode == RESULT_OK) {
            int i = 0;
            // Code 444 skips this block and reaches the sticker-store handling after it; any other
            // unknown code returns.
            if (requestCode != 444) {
                if (requestCode == 5555) {
                    // With stickerLayout as root the inflated layout is attached and the root is
                    // returned, so the new sticker is its last child.
                    FrameLayout frame = (FrameLayout) this.inflater.inflate(R.layout.frameviewstricker, this.stickerLayout);
                    this.currentSticker = (ClgSingleFingerView) frame.getChildAt(frame.getChildCount() - 1);
                    // The tag index is the list size before the add, so it matches the item's
                    // position; with 3 layers the new sticker gets index 3 and sits at index 3.
                    this.currentSticker.setTag(new LayerTag(AppUtils.layers.size(), ""));
                    AppUtils.layers.add(new LayerItem(this.currentSticker, AppUtils.layers.size()));
                    AppUtils.layers.size();
                    // The image comes from the static TextnewActivity.capturedBitmap, which must
                    // be set before this result arrives.
                    this.currentSticker.setDrawable(new BitmapDrawable(getResources(), TextnewActivity.capturedBitmap));
                    this.currentSticker.select();
                    // Every other layer is deselected after a sticker is added; the new one is the last.
                    for (i = 0; i < AppUtils.layers.size() - 1; i++) {
                        AppUtils.layers.get(i).view.deselect();
                    }
                    return;
                } else if (requestCode == 100) {
                    // Themes are read from disk again so that a theme the store just added is in
                    // the list before the name is matched.
                    loadThemes();
                    result = data.getStringExtra("result").toLowerCase();
                    // Each theme whose name matches, ignoring case, is loaded and the strip is
                    // rebuilt; if two match, the later one stays selected.
                    while (i < this.themes.size()) {
                        if (this.themes.get(i).name.equalsIgnoreCase(result)) {
                            loadFrames(i);
                            loadThemePreviews();
                        }
                        i++;
                    }
                    return;
                } else {
                    return;
                }
            }

            // Categories are read from disk again, then matched by substring of their thumb path;
            // a result of wishes matches a path like .../wishes/thumb.png. Each match clears all
            // flags, selects that one, loads its stickers and refreshes both lists.
            loadStickerCategories();
            result = data.getStringExtra("result");
            for (i = 0; i < this.stickerItems.size(); i++) {
                if (this.stickerItems.get(i).path.contains(result)) {
                    for (int j = 0; j < this.stickerItems.size(); j++) {
                        this.stickerItems.get(j).selected = false;
                    }
                    this.stickerItems.get(i).selected = true;
                    selectStickerCategory(result);
                    this.stickerPicker.notifyDataSetChanged();
                    this.stickerAdapter.notifyDataSetChanged();
                }
            }

        }
    }

    /**
     * Each entry in the sticker folder becomes one unselected item whose path is that folder's
     * thumb.png, in the order listFiles returns.
     */
    public final void loadStickerCategories() {
        this.stickerItems.clear();
        File stickerDir = new File(AssetPaths.getStickerDir(this));
        for (File categoryFolder : stickerDir.listFiles()) {
            this.stickerItems.add(new StickerItem(categoryFolder.getAbsolutePath() + "/thumb.png", false));
            Log.e("loadStickerCategory: ", categoryFolder.getAbsolutePath() + "/thumb.png");
        }
    }

    /**
     * A missing or non-folder category leaves stickers empty, since the list is cleared first.
     */
    public void selectStickerCategory(String name) {
        this.stickerCategory = name;
        this.stickers.clear();
        File folder = new File(AssetPaths.getStickerDir(this) + "/" + this.stickerCategory);
        if (folder.isDirectory()) {
            for (File file : folder.listFiles()) {
                if (!file.getAbsolutePath().contains("thumb")) {
                    this.stickers.add(file.getAbsolutePath());
                }
            }
        }
    }


    /**
     * Each theme folder becomes a ThemeItem with its folder name, its thumb.png path and its
     * folder path as zipPath. Indexes follow listFiles order, the same order loadThemePreviews
     * uses for its thumbnails of this folder.
     */
    public final void loadThemes() {
        this.themes.clear();
        File folder = new File(AssetPaths.getThemeDir(this));
        if (folder.isDirectory()) {
            for (File file : folder.listFiles()) {
                this.themes.add(new ThemeItem(file.getAbsoluteFile().getName(), file.getAbsoluteFile() + "/thumb.png", String.valueOf(file.getAbsoluteFile())));
                for (int i = 0; i < this.themes.size(); i++) {
                    Log.e("loadThemes name = " + i, this.themes.get(i).name);
                    Log.e("loadThemes icon = " + i, this.themes.get(i).iconPath);
                    Log.e("loadThemes zip = " + i, this.themes.get(i).zipPath);
                }
            }
        }
    }

    /**
     * One row per category in stickerItems; each bind decodes the thumb file again and gives the
     * row a click listener tied to its position.
     */
    public class StickerAdapter extends RecyclerView.Adapter {
        public final VideoPreviewActivity activity = VideoPreviewActivity.this;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new StickerViewHolder(inflater.inflate(R.layout.sticker_icon,parent,false));
        }
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((StickerViewHolder) holder).thumbnail.setImageBitmap(BitmapFactory.decodeFile(new File(stickerItems.get(position).path).getAbsolutePath()));
            ((StickerViewHolder) holder).thumbnail.setBackgroundColor(Color.TRANSPARENT);
            ((StickerViewHolder) holder).itemView.setOnClickListener(new VideoPreviewStickerCategoryClickListener(this, position));
            // Selected rows get a white background, others a clear one, so a rebound recycled row
            // shows the right state.
            if (stickerItems.get(position).selected) {
                ((StickerViewHolder) holder).thumbnail.setBackgroundColor(Color.WHITE);
            } else {
                ((StickerViewHolder) holder).thumbnail.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        @Override
        public int getItemCount() {
            return stickerItems.size();
        }

        public class StickerViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;

            public StickerViewHolder(View itemView) {
                super(itemView);
                thumbnail = itemView.findViewById(R.id.preview_icon);
            }
        }
    }

    /**
     * Copies the bundled overlay.png to the root folder by decoding and re-encoding it as PNG,
     * where the quality value has no effect. Errors are only printed, so a failed copy leaves no
     * file and is tried again on the next launch.
     */
    public void copyOverlayAsset(Context context) {
        AssetManager assetManager = context.getAssets();
        File f = new File(AppDirectories.rootDir, "overlay.png");
        if (!f.exists()) {
            try {
                InputStream overlay = assetManager.open("overlay.png");
                Bitmap bitmap = BitmapFactory.decodeStream(overlay);
                overlay.close();
                try {
                    FileOutputStream fileOutputStream = new FileOutputStream(f);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    fileOutputStream.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Draws the view at its measured size, then scales it to cover the whole screen, centred, with
     * the overflow cut off. For a 1080x1200 view on a 1080x2340 screen the scale is max(1, 1.95) =
     * 1.95, giving 2106x2340 placed at left -513, so both sides are cropped. The view must already
     * be measured, since a zero width or height makes createBitmap throw.
     */
    public Bitmap captureView(View view) {
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int targetW = MyApplication.screenWidth;
        int targetH = MyApplication.screenHeight;
        view.draw(canvas);
        int srcW = bitmap.getWidth();
        int srcH = bitmap.getHeight();

        float scaleX = (float) targetW / (float) srcW;
        float scaleY = (float) targetH / (float) srcH;

        // Use the larger scale to fill the target size
        float finalScale = Math.max(scaleX, scaleY);

        float scaledWidth = srcW * finalScale;
        float scaledHeight = srcH * finalScale;

        float left = (targetW - scaledWidth) / 2;
        float top = (targetH - scaledHeight) / 2;

        RectF dest = new RectF(left, top, left + scaledWidth, top + scaledHeight);

        // The output keeps the source's pixel config and is exactly screen sized.
        Bitmap output = Bitmap.createBitmap(targetW, targetH, bitmap.getConfig());
        Canvas outputCanvas = new Canvas(output);
        outputCanvas.drawBitmap(bitmap, null, dest, null);

        return output;
    }

    /**
     * Rebuilds the theme strip with one thumbnail per folder in the theme folder and marks the one
     * at selectedTheme.
     */
    public final void loadThemePreviews() {
        LinearLayout themeStrip = (LinearLayout) findViewById(R.id.theme);
        themeStrip.removeAllViews();
        LayoutInflater inflater = getLayoutInflater();
        List<Bitmap> previews = new ArrayList<>();
        File[] zipDirs = new File(AssetPaths.getThemeDir(VideoPreviewActivity.this)).listFiles();
        BitmapFactory.Options options = new BitmapFactory.Options();
        for (int i = 0; i < zipDirs.length; i++) {
            previews.add(BitmapFactory.decodeFile(zipDirs[i].getAbsolutePath() + "/thumb.png", options));
        }
        List<ImageView> cachedPreviews = new ArrayList(previews.size());
        for (int i = 0; i < previews.size(); i++) {
            View item = inflater.inflate(R.layout.lay_thumb_imageview, themeStrip, false);
            ImageView v = (ImageView) item.findViewById(R.id.thumbImg);
            v.setImageBitmap(previews.get(i));
            if (i == this.selectedTheme) {
                v.setSelected(true);
            }
            // Every listener gets the same cachedPreviews list, which the loop fills as it goes,
            // so by click time each listener sees all thumbnails.
            v.setOnClickListener(new ImageSelectClickListener( this,
                    cachedPreviews, v, i));
            cachedPreviews.add(v);
            // Only the child with id item is added to the strip, since the layout was inflated
            // without attaching.
            themeStrip.addView(item.findViewById(R.id.item));
        }
    }


    /**
     * Unpacks the bundled Birthday and wishes sticker packs once each; a folder that already
     * exists is not unpacked again. IO errors are printed and the next pack is still tried.
     */
    public final void extractBirthdayAssets() {
        File f = new File(AssetPaths.getStickerDir(this) + "/Birthday");
        if (!f.exists()) {
            try {
                ZipUtils.unzipStream(getAssets().open("Birthday.zip"), AssetPaths.getStickerDir(this) + "/Birthday");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        f = new File(AssetPaths.getStickerDir(this) + "/wishes");
        if (!f.exists()) {
            try {
                ZipUtils.unzipStream(getAssets().open("wishes.zip"), AssetPaths.getStickerDir(this) + "/wishes");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same rule for the two bundled themes, theme1 and theme7; a failure is logged and leaves that
     * theme folder absent.
     */
    public final void extractThemeAssets() {
        File f = new File(AssetPaths.getThemeDir(this) + "/theme1");
        if (!f.exists()) {
            try {
                ZipUtils.unzipStream(getAssets().open("theme1.zip"), AssetPaths.getThemeDir(this) + "/theme1");
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("loadStaticZip: ", e.getMessage());
            }
        }
        f = new File(AssetPaths.getThemeDir(this) + "/theme7");
        if (!f.exists()) {
            try {
                ZipUtils.unzipStream(getAssets().open("theme7.zip"), AssetPaths.getThemeDir(this) + "/theme7");
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("loadStaticZip: ", e.getMessage());
            }
        }
    }

    /**
     * Writes the snapshot as bitmap_temp.png, replacing any earlier one, which startVideoRender
     * then passes to ffmpeg as its third input.
     */
    public final void saveBitmapTemp(Bitmap bitmap) {
        File f = new File(AppDirectories.rootDir, "bitmap_temp.png");
        if (f.exists()) {
            f.delete();
        }
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * stickerPicker must already be set before this is called.
     */
    public void initStickerPickerListener() {
        this.stickerPicker.listener = new ImagePickListener(VideoPreviewActivity.this);
    }

    /**
     * The category list reads stickerItems through StickerAdapter; the store button opens the
     * sticker store through its listener.
     */
    public void initStickerList() {
        this.stickerList.setLayoutManager(new LinearLayoutManager(VideoPreviewActivity.this, LinearLayoutManager.HORIZONTAL, false));
        this.stickerAdapter = new StickerAdapter();
        this.stickerList.setAdapter(this.stickerAdapter);
        this.stickerStoreButton.setOnClickListener(new VideoPreviewStickerStoreClickListener(VideoPreviewActivity.this));
    }

    /**
     * True when the system reports an active network; it does not test whether the internet can be
     * reached.
     */
    public boolean isNetworkAvailable(Context context) {
        return ((ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null;
    }

    /**
     * Gives the four tool icons and labels the same tint and hides the three panels, so no tool
     * shows as active.
     */
    public void resetPanels() {
        ViewUtils.applyTint(this, 2131099749, this.themeIcon);
        ViewUtils.applyTint(this, 2131099749, this.stickerIcon);
        ViewUtils.applyTint(this, 2131099749, this.textIcon);
        ViewUtils.applyTint(this, 2131099749, this.borderIcon);
        ViewUtils.applyTint(this, 2131099749, this.themeLabel);
        ViewUtils.applyTint(this, 2131099749, this.stickerLabel);
        ViewUtils.applyTint(this, 2131099749, this.textLabel);
        ViewUtils.applyTint(this, 2131099749, this.borderLabel);
        this.stickerPanel.setVisibility(View.GONE);
        this.themePanel.setVisibility(View.GONE);
        this.borderPanel.setVisibility(View.GONE);
    }

    public final String getTempVideoName() {
        return "Temp_Video.mp4";
    }

    /**
     * These three helpers return their second argument unchanged; the activity argument is not
     * read.
     */
    public static boolean identityBoolean(VideoPreviewActivity activity, boolean z) {
        return z;
    }

    public static String identityString(VideoPreviewActivity activity, String str) {
        return str;
    }

    public static int passThroughIndex(VideoPreviewActivity activity, int i) {
        return i;
    }

    /**
     * Binds the preview views after the first ffmpeg pass and starts playback of the processed
     * file.
     */
    public void bindViews() {
        this.frameImage = (ImageView) findViewById(R.id.exo_subtitles);
        this.videoView = (VideoView) findViewById(R.id.video);
        this.videoView.setVideoPath(this.videoPath);
        this.fadeView = findViewById(R.id.fade_view);
        // resumePlayback needs videoView and fadeView, which are bound just above.
        this.playbackTask.resumePlayback();
        this.playPauseButton = (RelativeLayout) findViewById(R.id.btnMute);
        this.playPauseButton.setOnClickListener(new VideoPreviewPlayPauseClickListener(this));
        this.back = (ImageView) findViewById(R.id.back);
        this.back.setOnClickListener(new VideoPreviewBackClickListener(this));
        this.themeStoreButton = (ImageView) findViewById(R.id.play);
        this.themeStoreButton.setOnClickListener(new VideoPreviewStoreClickListener(this));
        this.captureLayout = (RelativeLayout) findViewById(R.id.evLayout);
        this.saveButton = (LinearLayout) findViewById(R.id.optionsLayout);
        this.saveButton.setOnClickListener(new VideoPreviewSaveClickListener(this));
        this.themeButton = (LinearLayout) findViewById(R.id.theme_btn);
        this.themeIcon = (ImageView) findViewById(R.id.ic_theme);
        this.themeLabel = (TextView) findViewById(R.id.txtheme);
        // stickerButton is the view with id border_btn and borderButton the one with stickers_btn;
        // the click listeners below follow the field names.
        this.stickerButton = (LinearLayout) findViewById(R.id.border_btn);
        this.stickerIcon = (ImageView) findViewById(R.id.ic_border);
        this.stickerLabel = (TextView) findViewById(R.id.txtborder);
        this.textButton = (LinearLayout) findViewById(R.id.texts);
        this.textIcon = (ImageView) findViewById(R.id.ic_text);
        this.textLabel = (TextView) findViewById(R.id.txtext);
        this.borderButton = (LinearLayout) findViewById(R.id.stickers_btn);
        this.borderIcon = (ImageView) findViewById(R.id.ic_sticker);
        this.borderLabel = (TextView) findViewById(R.id.txsticker);
        this.stickerLayout = (FrameLayout) findViewById(R.id.stickerLayout);
        this.stickerPanel = (LinearLayout) findViewById(R.id.lylEffecpanel);
        this.themePanel = (LinearLayout) findViewById(R.id.filterLayout);
        this.borderPanel = (LinearLayout) findViewById(R.id.lylTextpanel);
        this.stickerList = (RecyclerView) findViewById(R.id.stickerList);
        this.stickerGrid = (RecyclerView) findViewById(R.id.reclMusic);
        // Five columns for the sticker grid.
        this.stickerGrid.setLayoutManager(new GridLayoutManager(VideoPreviewActivity.this, 5));
        stickerStoreButton = (ImageView) findViewById(R.id.backSelectedLayout);
        this.borderRecycler = (RecyclerView) findViewById(R.id.borderRecycler);
        this.borderRecycler.setLayoutManager(new LinearLayoutManager(VideoPreviewActivity.this, LinearLayoutManager.HORIZONTAL, false));
        ArrayList borders = new ArrayList();
        try {
            // Each file under assets/Border is decoded in listing order; any exception stops the
            // loop silently and keeps the borders loaded so far.
            for (String name : getAssets().list("Border")) {
                InputStream border = getAssets().open("Border" + File.separator + name);
                borders.add(BitmapFactory.decodeStream(border));
                border.close();
            }
        } catch (Exception e) {
        }
        this.borderRecycler.setAdapter(new BorderAdapter(VideoPreviewActivity.this, borders));
        this.borderRecycler.setItemAnimator(new DefaultItemAnimator());
        this.borderImage = (ImageView) findViewById(R.id.mainImg);
        this.themeButton.setOnClickListener(new VideoPreviewThemeClickListener(this));
        this.stickerButton.setOnClickListener(new VideoPreviewStickerClickListener(this));
        this.textButton.setOnClickListener(new VideoPreviewTextClickListener(this));
        this.borderButton.setOnClickListener(new VideoPreviewBorderClickListener(this));
    }

    /**
     * The videoPath argument, not the field, becomes the first ffmpeg input. loadingDialog must
     * already exist, since it is shown here.
     */
    public void startVideoRender(String videoPath) {
        long videoDuration = getIntent().getLongExtra("duration", 0);
        Log.e("adksajdksajda", "---- " + videoDuration);
        this.loadingDialog.show();
        // The snapshot holds the sticker and border layers drawn at screen size; it is saved so
        // ffmpeg can read it as a file.
        this.snapshot = captureView(this.captureLayout);
        saveBitmapTemp(this.snapshot);
        // The %d in the pattern is filled by ffmpeg's image sequence reader, matching the d1.png,
        // d2.png names loadFrames uses.
        AssetPaths.framePattern = this.themes.get(this.selectedTheme).zipPath + "/d%d.png";
        File lastvideos = new File(AppDirectories.rootDir, ".lastvideos");
        if (!lastvideos.exists()) {
            lastvideos.mkdirs();
        }
        new File(lastvideos, "Temp_Video.mp4");
        File bitmapTemp = new File(AppDirectories.rootDir, "bitmap_temp.png");
        String out = AssetPaths.getOutputPath(this);
        StringBuilder args;
        float durationMs = 0.0f;
        try {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(this.videoPath);
            // The duration is in milliseconds. If reading fails, durationMs stays 0.
            durationMs = Float.parseFloat(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            mediaMetadataRetriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Converts to seconds, for example 12345 ms to 12.345. The frame input loops endlessly
        // because of -loop 1, so -t with this value is what ends the output.
        float duration = durationMs / 1000.0f;
        Log.e("dsajdsadhjsadas", " === " + duration);
        // All three inputs are scaled to 400x400 with square pixels; the frames go over the video
        // at 0:0, then the snapshot over both. Output is H.264 in yuv420p, and the frame sequence
        // is read at 9 fps.
        args = new StringBuilder("-y -i " + videoPath + " -r 9 -loop 1 -i " + AssetPaths.framePattern + " -i " + bitmapTemp + " -filter_complex [0]scale=400:400,setsar=1[0_scalled];[1]scale=400:400,setsar=1[1_scalled];[2]scale=400:400,setsar=1[2_scalled];[0_scalled][1_scalled]overlay=0:0[a1];[a1][2_scalled]overlay=0:0 -c:v libx264 -t " + duration + " -pix_fmt yuv420p " + out);
        // The render runs off the UI thread; RenderVideoTask gets the expected duration, the
        // argument string and the output path.
        new Thread(new RenderVideoTask(this, videoDuration, args, out)).start();
    }

    /**
     * Leaving needs confirmation. Yes finishes the screen, stops playback and clears the shared
     * AppUtils layers; the dialog can't be dismissed any other way.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage("If you leave this page your changes will be lost.\n\nAre you sure want to Exit ?").setTitle("Confirmation");
        alert.setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                VideoPreviewActivity.super.onBackPressed();
                VideoPreviewActivity.this.playbackTask.pausePlayback();
                AppUtils.clearLayers();
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog al = alert.create();
        al.show();
        // The buttons exist only after show().
        al.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.RED);
        al.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.DKGRAY);
    }

    /**
     * Builds a non-cancelable, titleless progress dialog with a Lottie animation and 0%; it is not
     * shown here, and onCreate shows it.
     */
    public void showProgressDialog() {
        this.progressDialog = new Dialog(this);
        this.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.progressDialog.setContentView(R.layout.dialog_progress_layout);
        this.progressDialog.setCancelable(false);
        this.progressText = (TextView) this.progressDialog.findViewById(R.id.progress_textView);
        LottieAnimationView lottieAnimationView = (LottieAnimationView) this.progressDialog.findViewById(R.id.animationView);
        lottieAnimationView.setAnimation("animation.json");
        lottieAnimationView.playAnimation();
        this.progressText.setText("0%");
    }

    /**
     * Builds a full-screen, non-cancelable loading dialog with its own animation, a 0% label and a
     * native ad slot; startVideoRender is the one that shows it.
     */
    public void showLoadingDialog() {
        this.loadingDialog = new Dialog(this, 2131886588);
        this.loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // MATCH_PARENT both ways makes the loading dialog fill the screen.
        this.loadingDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.loadingDialog.setContentView(R.layout.file_progress);
        this.loadingDialog.setCancelable(false);
        LottieAnimationView lottieAnimationView = this.loadingDialog.findViewById(R.id.animationView);
        lottieAnimationView.setAnimation("animation.json");
        lottieAnimationView.playAnimation();
        this.loadingText = (TextView) this.loadingDialog.findViewById(R.id.txtProgress);
        this.loadingText.setText("0%");
        AdManager.loadNativeAd(VideoPreviewActivity.this, this.loadingDialog.findViewById(R.id.nativead));
    }

    /**
     * If an interstitial is shown, opening the store waits until the ad is done; otherwise it
     * opens at once. The 444 code matches the sticker branch in onActivityResult.
     */
    public final void openStickerStore() {
        if (AdManager.showInterstitialAd(this, true)) {
            AdManager.runAfterInterstitial(new VideoPreviewOpenStickerStoreTask(this));
        } else {
            startActivityForResult(new Intent(this, StickerStoreActivity.class), 444);
        }
    }

    /**
     * Same flow for the theme store, using code 100, which onActivityResult handles by reloading
     * themes.
     */
    public final void openThemeStore() {
        if (AdManager.showInterstitialAd(this, true)) {
            AdManager.runAfterInterstitial(new VideoPreviewOpenStoreTask(this));
        } else {
            startActivityForResult(new Intent(this, StoreActivity.class), 100);
        }
    }
}
