/*
 * Turns the user's selected images into transition frames on the IntentService worker thread and
 * then hands audio and video encoding to background threads. onHandleIntent renders each
 * consecutive image pair through the theme's transition, writes every frame as a JPEG into a
 * per-image directory and appends its path to application.generatedPaths. When rendering ends, or
 * when a video was already requested, prepareAudio sets musicLength and joinAudio builds ffmpeg
 * arguments that trim or loop the chosen music. createVideo moves all frames into one numbered
 * folder, writes a concat list, works out the frame rate and builds the ffmpeg command that layers
 * the frames under the frame pattern and a bitmap. The static isImageCreatingFinished flag and the
 * MyApplication flags isCancelled, isBreak, isVideoRequested, isEditModeEnable and editedPosition
 * coordinate this work with the rest of the app.
 */
package animation.effect.birthdayvideomaker.moviemaker.service;

import imaging.BitmapUtils;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import animation.effect.birthdayvideomaker.moviemaker.Activity.ProgressActivity;
import animation.effect.birthdayvideomaker.moviemaker.MyApplication;

import model.MediaItem;

import app.util.AppDirectories;
import app.util.AssetPaths;

import transition.TransitionEffects;

import com.bumptech.glide.Glide;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import tasks.AudioJoinRunnable;
import tasks.DirectoryComparator;
import tasks.FileNameComparator;
import tasks.FrameNumberComparator;
import tasks.ResetProgressRunnable;
import tasks.VideoEncodeRunnable;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class ImageCreatorService extends IntentService {
    /**
     * Rebuilt at the start of every onHandleIntent call with the progress title, text and small
     * icon.
     */
    public Notification.Builder builder;

    /**
     * Points at audio.txt in the temp directory and is deleted before each audio join.
     */
    public File audioListFile;
    /**
     * Per-image frame directories of the selected theme, sorted with DirectoryComparator in
     * createVideo so the frames are renamed in image order.
     */
    public File[] imageDirs;
    public MyApplication application;

    /**
     * Cleared before frame rendering starts and set once rendering ends or is cancelled during
     * edit mode; joinAudio spins until it is true.
     */
    public static boolean isImageCreatingFinished = false;
    /** True from onCreate to onDestroy; the preview then sends its theme changes to the run. */
    public static boolean running;
    /**
     * Reference to the application's selected images, taken in onHandleIntent; the render loop
     * indexes it for both the source and the target image.
     */
    public ArrayList<MediaItem> images;
    /**
     * Output of the audio join (audio.mp3 in the app directory), which createVideo later reads
     * through the amovie filter.
     */
    public File audio;
    /**
     * Total length in seconds, computed in prepareAudio as seconds per image times image count;
     * for example, 2.5 s × 6 images gives 15.0.
     */
    public float musicLength;
    /**
     * Timestamped mp4 in the videos directory, set by createVideo.
     */
    public File videoFile;

    /**
     * Theme name taken from the start intent; isThemeSelected compares it with the application's
     * current theme so rendering stops once the user switches themes.
     */
    public String selectedThemeName;

    private static final Object lock = new Object();


    /**
     * IntentService uses this name for its worker thread.
     */
    public ImageCreatorService() {
        super(ImageCreatorService.class.getName());

    }


    public void joinAudio() {

        // Needs ProgressActivity.activity to be set, because the reset runnable is posted to that
        // activity's UI thread.
        ProgressActivity.activity.runOnUiThread(new ResetProgressRunnable(this));

        // Spins on the calling thread until the flag is true; the render loop sets it just before
        // it calls prepareAudio.
        while (!isImageCreatingFinished) {
            // wait until image creation has finished

        }
        if (!AppDirectories.tempDir.exists()) {
            AppDirectories.tempDir.mkdirs();
        }
        audioListFile = new File(AppDirectories.tempDir, "audio.txt");
        audio = new File(AppDirectories.appDir, "audio.mp3");

        // Old outputs are removed so that a failed join cannot leave a stale file behind; -y also
        // lets the encoder overwrite.
        audio.delete();

        audioListFile.delete();

        Log.e("in_joinAudio", musicLength + "_in_joinAudio");
        StringBuilder params = new StringBuilder();

        Log.e("sadskjdksjd", " === " + application.getSelectedMusic().path);

        String sdPath = Uri.fromFile(new File(application.getSelectedMusic().path)).getPath();

        int loop = 0;

        // A duration of zero or less means it is unknown, so it is read in milliseconds from the
        // file's metadata and stored on the selected music object for later runs.
        if (application.getSelectedMusic().duration <= 0) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(sdPath);
            application.getSelectedMusic().duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            try { retriever.release(); } catch (IOException e) { e.printStackTrace(); }
        }

        // Compares milliseconds. Example: musicLength 15 s gives 15000 ms; with a 4000 ms track,
        // 15000/4000 = 3.75, which the int cast makes 3, plus 2 gives -loop 5. Math.round on an
        // int returns the same value.
        if ((musicLength * 1000) > application.getSelectedMusic().duration) {
            loop = (int) (musicLength * 1000 / application.getSelectedMusic().duration);
            loop = Math.round(loop) + 2;
            params.append("-i ").append(application.getSelectedMusic().path)
                    .append(" -loop ").append(loop);
        } else {
            params.append("-i ").append(application.getSelectedMusic().path);
        }

        // The audio is made stereo, cut with -t to exactly musicLength seconds and written over
        // any existing audio.mp3.
        params.append(" -preset ")
                .append("ultrafast ")
                .append("-ac ")
                .append("2 ")
                .append("-t ").append(musicLength).append(" ")
                .append("-y ")
                .append(audio.getAbsolutePath());

        // joinAudio returns at once; the join runs on the new thread with this service and the
        // built arguments.
        new Thread(new AudioJoinRunnable(this, params)).start();


    }

    /**
     * Creates VideoFile with ffmpeg
     */
    public final void createVideo() {
        Log.e("createVideo","video create start");
        // Each generated frame path becomes a line "file '<path>'" in video.txt; appendVideoList
        // opens that file in append mode, so lines from earlier calls stay.
        for (int i = 0; i < application.generatedPaths.size(); i++) {
            final String filelist = String.format("file '%s'", application.generatedPaths.get(i));//complete path with file
            appendVideoList(filelist);//populates the list to be passed to ffmpeg

        }

        // Flat folder that will hold every frame under one running number.
        File tempDirectory = new File(AppDirectories.appDir, "new_temp");
        if (!tempDirectory.exists()) {
            tempDirectory.mkdirs();
            tempDirectory.mkdir();
        }

        imageDirs = AppDirectories.getThemeDirectory
                (application.selectedTheme.toString()).listFiles();
        Arrays.sort(imageDirs, new DirectoryComparator(this));

        int p = 1;
        // p continues across directories, so frames are numbered img1.jpg, img2.jpg and so on in
        // sorted order; renameTo moves the files, which leaves the theme directories emptied.
        for (File dir : imageDirs) {
            final File[] files = dir.listFiles();
            Arrays.sort(files, new FileNameComparator(this));
            for (final File file : files) {
                Log.e("==>>", file.getAbsolutePath() + "");
                final File to = new File(tempDirectory, "img" + p + ".jpg");
                p++;
                file.renameTo(to);
            }
        }

        // The frame rate is frames per second of the planned length. Example: 60 frames over 2.5 s
        // × 4 images = 10 s gives 6.0 fps.
        int totalImages = tempDirectory.listFiles().length;
        double duration = application.getSecondsPerImage() * application.getSelectedImages().size();
        float fps = (float) (totalImages / duration);

        File directory = new File(AppDirectories.appDir, ".lastvideos");
        if (!directory.exists()) {
            directory.mkdirs();
        }

        File videos = AppDirectories.videoDir;
        if (!videos.exists()) {
            videos.mkdir();
            videos.mkdirs();
        }
        // The pattern keeps at most two decimals, so 6.6666 is formatted as "6.67" and 6.0 as "6".
        String afterDecimal = "##.##";
        // English symbols keep the decimal point that ffmpeg reads in any device locale.
        DecimalFormat format = new DecimalFormat(afterDecimal, DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        final String finalfps = format.format(fps);


        // The file name uses a timestamp to the second with English month abbreviations, so runs
        // in different seconds get different names.
        videoFile = new File(videos, "Birthday_" + new SimpleDateFormat("yyyy_MMM_dd_HH_mm_ss", Locale.ENGLISH).format(new Date()) + ".mp4");
        Log.e("createVideo: ", " === >>> " + videoFile);


        // Third ffmpeg input, overlaid on top of everything; it is also passed to
        // VideoEncodeRunnable.
        final File bitmapFile = new File(AppDirectories.appDir, "bitmap_temp.png");

        File listDir = new File(AppDirectories.appDir, ".temp");
        if (!listDir.exists()) {
            listDir.mkdirs();
        }


        FileWriter writer;
        // Concat list for ffmpeg, rebuilt from scratch on each call.
        final File textFile = new File(listDir, "cn1.txt");
        if (textFile.exists()) {
            textFile.delete();
        }
        try {
            writer = new FileWriter(textFile);
            final File[] files = tempDirectory.listFiles();
            // FrameNumberComparator sets the playback order; the appended prefix and the line's
            // trailing quote together form "file '<absolute path>'" per frame.
            Arrays.sort(files, new FrameNumberComparator(this));
            for (final File f : files) {
                String line = f.getAbsolutePath() + "'\n";
                writer.append("file '" + line);
            }

            writer.flush();
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Input 0 is the concat list played at finalfps, input 1 is the looped frame pattern and
        // input 2 is the looped bitmap. The filter loops audio.mp3 without end, scales input 1 to
        // the video size, overlays it on the frames at 0:0 and then overlays the bitmap on top. -t
        // cuts the result to musicLength.
        StringBuilder params = new StringBuilder();
        params.append("-y ")
                .append("-r ").append(finalfps).append(" ")
                .append("-f ").append("concat ")
                .append("-safe ").append("0 ")
                .append("-i ").append(textFile.getAbsolutePath())
                .append(" -loop 1 ")
                .append("-r ").append(finalfps).append(" ")
                .append("-i ").append(AssetPaths.framePattern)

                .append(" -loop 1 -i ").append(bitmapFile.getAbsolutePath())
                .append(" -filter_complex amovie=" + audio.getAbsolutePath()

                + ":loop=0,asetpts=N/SR/TB[a];[1:v]scale=" + MyApplication.videoWidth + ":" + MyApplication.videoHeight + "[ovr];[0:v][ovr]overlay=0:0[ovr2];[ovr2][2:v]overlay=0:0")
                .append(" -strict ").append("experimental ")
                .append("-map 0:v -map [a] -c:v copy -c:a aac")
                .append(" -t ").append(musicLength).append(" ")
                .append("-c:v ").append("libx264 ")
                .append("-preset ultrafast ")
                .append("-pix_fmt ").append("yuv420p ")
                .append(videoFile);

        // Encoding runs on its own thread, so createVideo returns before the video exists.
        new Thread(new VideoEncodeRunnable(this, params, bitmapFile)).start();



    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Needs MyApplication.instance to be set before the service is created; every method reads
        // application.
        application = MyApplication.instance;
        running = true;

    }

    @Override
    public void onDestroy() {
        running = false;
        super.onDestroy();
    }

    @Override
    public void onHandleIntent(Intent paramIntent) {
        NotificationManager mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The small icon is given as a raw resource id.
        builder = new Notification.Builder(this);
        builder.setContentTitle("Preparing Video")
                .setContentText("Making in progress")
                .setSmallIcon(2131689472);
        selectedThemeName = paramIntent.getStringExtra("selected_theme");


        images = this.application.getSelectedImages();


        this.application.initImages();

        // Glide requires clearDiskCache to run off the main thread, which holds here because
        // onHandleIntent runs on the worker thread.
        Glide.get(this).clearDiskCache();
        // When a video is already requested, rendering is skipped and the audio step starts
        // directly.
        if (!MyApplication.isVideoRequested) {


            // Cleared so that joinAudio waits for this run's frames.
            isImageCreatingFinished = false;

            int width = MyApplication.videoWidth;

            int height = MyApplication.videoHeight;

            for(int i = 0; i < application.getSelectedImages().size(); i++)
                Log.e("ImageCreatorService", "createImages --  image path -- "+ application.getSelectedImages().get(i).path);

            Bitmap bmp = null;

            int counter = 0;

            // i is the index of the source image. With n images there are n-1 transitions, and
            // with one image the loop does not run. counter tracks the target image and wraps to 0
            // after the last index.
            int i = 0;
            while (i < images.size() - 1 && !MyApplication.isCancelled) {
                File imageDir;
                imageDir = AppDirectories.getImageDirectory(application.selectedTheme.toString(), i);

                Bitmap from_bmp;

                // On the first pass, image 0 is loaded and combined with its resized copy at video
                // size; both inputs are recycled once the combined bitmap exists.
                if (i == 0)
                {
                    from_bmp = BitmapUtils.loadBitmap(images.get(i).path);
                    Bitmap resize_from = BitmapUtils.resizeBitmap(from_bmp, width, height);
                    bmp = BitmapUtils.combineBitmaps(from_bmp, resize_from, width, height, 1.0f, 0);
                    resize_from.recycle();
                    from_bmp.recycle();
                    System.gc();
                }
                else if (bmp == null || bmp.isRecycled())
                {
                    from_bmp = BitmapUtils.loadBitmap(images.get(i).path);
                    Bitmap resize_from = BitmapUtils.resizeBitmap(from_bmp, width, height);
                    bmp = BitmapUtils.combineBitmaps(from_bmp, resize_from, width, height, 1.0f, 0);
                    resize_from.recycle();
                    from_bmp.recycle();
                }
                // If isBreak is set at any of the three checks, control falls through to stopSelf
                // and break.
                if (!MyApplication.isBreak) {

                    Log.e("isBreak_servicess   333", MyApplication.isBreak + "");

                    if (counter == images.size() - 1) {
                        counter = 0;
                    } else {
                        counter++;
                    }

                    Bitmap second_bitmap = BitmapUtils.loadBitmap(images.get(counter).path);
                    if (!MyApplication.isBreak) {
                        Bitmap resize_second = BitmapUtils.resizeBitmap(second_bitmap, width, height);
                        Bitmap to_bmp = BitmapUtils.combineBitmaps(second_bitmap, resize_second, width, height, 1.0f, 0);
                        resize_second.recycle();
                        second_bitmap.recycle();
                        System.gc();
                        if (!MyApplication.isBreak) {

                            // The transition is picked in turn by i. Example: with 3 transitions,
                            // i = 4 uses 4 % 3 = 1.
                            TransitionEffects.init();

                            ArrayList<TransitionEffects.TransitionFrame> effects = application.selectedTheme.getTransitions();
                            TransitionEffects.TransitionFrame effect = effects.get(i % effects.size());

                            effect.prepare(bmp, to_bmp);
                            int frame = 0;
                            // Renders frames 0 to frameCount-1 and stops early if the theme
                            // changes or the run is cancelled.
                            while (frame < TransitionEffects.frameCount) {
                                if (!isThemeSelected() || MyApplication.isCancelled) {
                                    Log.e("ImageCreatorService", selectedThemeName + " break");
                                    break;
                                }

                                Bitmap frameImage;
                                // For themes whose name contains "SPD", DST_OUT keeps bmp only
                                // where the effect frame is transparent. That remainder is then
                                // drawn over to_bmp, so the target shows through wherever the
                                // effect has drawn.
                                if (application.getThemeName().contains("SPD")) {
                                    Bitmap erased = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                                    Canvas eraseCanvas = new Canvas(erased);
                                    eraseCanvas.drawBitmap(bmp, 0.0f, 0.0f, null);
                                    eraseCanvas.drawBitmap(effect.getFrame(bmp, to_bmp, frame), 0.0f, 0.0f, paint);
                                    frameImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                                    Canvas frameCanvas = new Canvas(frameImage);
                                    frameCanvas.drawBitmap(to_bmp, 0.0f, 0.0f, null);
                                    frameCanvas.drawBitmap(erased, 0.0f, 0.0f, new Paint());


                                } else {
                                    frameImage = effect.getFrame(bmp, to_bmp, frame);
                                }
                                // Frame files are named with two digits, for example frame 7
                                // becomes img07.jpg, and are written as JPEG at quality 100 over
                                // any existing file.
                                if (isThemeSelected()) {

                                    File image = new File(imageDir,
                                            String.format("img%02d.jpg", frame));
                                    try {

                                        if (image.exists())
                                            image.delete();
                                        FileOutputStream fileOutPutStream = new FileOutputStream(image);
                                        frameImage.compress(Bitmap.CompressFormat.JPEG, 100, fileOutPutStream);
                                        fileOutPutStream.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                    // While edit mode is on, the thread spins and takes the latest
                                    // editedPosition other than Integer.MAX_VALUE as the new i. A
                                    // cancel during the wait marks rendering finished, stops the
                                    // service and returns.
                                    boolean isEdited = false;

                                    // wait while the user edits the selection
                                    while (application.isEditModeEnable) {
                                        Log.e("ImageCreatorService", "application.isEditModeEnable :");
                                        int editedIndex = application.editedPosition;
                                        if (editedIndex != Integer.MAX_VALUE) {
                                            i = editedIndex;
                                            isEdited = true;
                                        }
                                        if (MyApplication.isCancelled) {
                                            Log.e("ImageCreatorService", "application.isEditModeEnable Break:");
                                            isImageCreatingFinished = true;
                                            stopSelf();
                                            return;
                                        }
                                    }

                                    // Keeps only the paths before the edited image, max(0, i-1) ×
                                    // 30 entries. Example: i = 3 keeps 60, and i = 0 or 1 keeps
                                    // none.
                                    if (isEdited) {
                                        ArrayList<String> temp = new ArrayList<>();
                                        temp.addAll(application.generatedPaths);
                                        application.generatedPaths.clear();
                                        int timesPerImage = 30;
                                        int maxElements = Math.max(0, i - 1) * timesPerImage;
                                        int length = Math.min(temp.size(), maxElements);
                                        for (int j = 0; j < length; j++) {
                                            application.generatedPaths.add(temp.get(j));
                                        }
                                        // Integer.MAX_VALUE marks that no edit is pending.
                                        application.editedPosition = Integer.MAX_VALUE;
                                    }

                                    // frame advances only here, and a theme change or cancel
                                    // leaves the frame loop. On the last frame its path is added 8
                                    // more times, so the final picture appears 9 times in the list
                                    // and holds on screen.
                                    if (isThemeSelected() && !MyApplication.isCancelled) {
                                        String filelist = image.getAbsolutePath();
                                        application.generatedPaths.add(filelist);
                                        //add last fps image for hold image display
                                        if (frame == TransitionEffects.frameCount - 1) {
                                            for (int m = 0; m < 8 && isThemeSelected() && !MyApplication.isCancelled; m++) {
                                                application.generatedPaths.add(image.getAbsolutePath());
                                            }
                                        }
                                        frame++;
                                    } else {
                                        Log.e("ImageCreatorService", selectedThemeName + " :");
                                        break;
                                    }
                                }
                            }
                            // The target becomes the next source, so each image after the first is
                            // loaded once as a target.
                            i++;
                            bmp = to_bmp;
                            continue;
                        }
                    }
                }
                // Reached only when isBreak was seen: the service is stopped and rendering ends.
                stopSelf();
                break;
            }


            Glide.get(this).clearDiskCache();
            // Set after the loop, whether or not it was cut short, so a waiting joinAudio can go
            // on.
            isImageCreatingFinished = true;

            // A video requested during rendering goes on to the audio step; otherwise the service
            // stops once the frames are written.
            if (MyApplication.isVideoRequested) {
                prepareAudio();
            } else {
                stopSelf();
            }

        } else {
            prepareAudio();
        }
    }

    /**
     * Starts building the video for the given service.
     */
    public static void startVideoCreation(ImageCreatorService service) {
        // Delegates to createVideo on the given instance.
        service.createVideo();
    }

    /**
     * Returns the music length of the given service.
     */
    public static float getMusicLength(ImageCreatorService service) {
        // Reads the length that prepareAudio stored, in seconds.
        return service.musicLength;
    }

    public void prepareAudio() {

        // Must be set before joinAudio, which uses it for the loop count and the -t cut.
        musicLength = this.application.getSecondsPerImage() * this.application.getSelectedImages().size();

        joinAudio();
    }

    /**
     * Appends a line to the video list text file.
     *
     * @param videoFilePath line to append
     */
    public void appendVideoList(final String videoFilePath) {
        // Each call opens video.txt in append mode, writes one line and closes it, so the file
        // grows across calls until something deletes it.
        if (!AppDirectories.tempDir.exists()) {
            AppDirectories.tempDir.mkdirs();
        }
        final File list = new File(AppDirectories.tempDir, "video.txt");
        BufferedWriter output = null;
        Log.d("FFMPEG", "File append " + videoFilePath);

        if (!list.exists()) {
            try {
                list.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            output = new BufferedWriter(new FileWriter(list, true));
            output.append(videoFilePath);
            output.newLine();
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns null, so the service can only be started and cannot be bound.
     */
    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    @Deprecated
    public void onStart(final Intent intent, final int startId) {
        super.onStart(intent, startId);
    }

    public final boolean isThemeSelected() {
        // True while the theme captured from the start intent still equals the application's
        // current theme; every frame check uses it to stop writing after a theme switch.
        return selectedThemeName.equals(application.getThemeName());

    }


}
