package animation.effect.birthdayvideomaker.moviemaker;

import android.app.Application;
import android.util.DisplayMetrics;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import app.util.AppDirectories;
import audio.TrackInfo;
import model.AppInfo;
import model.AudioInfo;
import model.MediaItem;
import transition.TransitionTheme;

import java.util.ArrayList;

/**
 * The app: what the screens share (selected images and music, theme, seconds per image), the
 * flags that steer ImageCreatorService, screen and video size, and the ad objects.
 */
public class MyApplication extends Application {
    public static MyApplication instance;

    public static int screenWidth;
    public static int screenHeight;
    /** Size of the rendered frames and of the slideshow video (portrait). */
    public static int videoWidth;
    public static int videoHeight;

    /** Stops the frame rendering for good (exit, new theme or duration). */
    public static boolean isCancelled;
    /** Makes the service stop after the current image pair (selection changed, screen left). */
    public static boolean isBreak;
    /** Set by the render screen: the service goes on to audio and video. */
    public static boolean isVideoRequested;
    public static boolean isFirstOpen;
    public static boolean fromPreview;
    public static boolean showAds;

    /** An ad row every adInterval rows of a list. */
    public static int adInterval;
    /** An interstitial every adClickInterval video opens. */
    public static int adClickInterval;
    /** Row of the online song being played. */
    public static int selectedPosition = -1;

    public static InterstitialAd interstitialAd;
    public static RewardedVideoAd rewardedVideoAd;

    public static ArrayList<AppInfo> moreApps = new ArrayList<>();
    /** Paths of the images picked in the gallery, in picking order. */
    public static ArrayList<String> imagePaths = new ArrayList<>();
    /** The device's songs as last listed by the music tab. */
    public static ArrayList<?> audioList = new ArrayList<>();

    /** Paths of the frames rendered so far, in play order. */
    public ArrayList<String> generatedPaths = new ArrayList<>();
    /** While true the service waits before writing the next frame. */
    public boolean isEditModeEnable;
    /** Image index to render again from; Integer.MAX_VALUE = none. */
    public int editedPosition = Integer.MAX_VALUE;
    public boolean audioReady;
    public boolean isCustomMusic;
    public boolean changed;
    public boolean inArrangeScreen;
    public TransitionTheme selectedTheme;
    public TrackInfo selectedTrack = TrackInfo.DEFAULT;
    public Object projectData;

    private final ArrayList<MediaItem> selectedImages = new ArrayList<>();
    private AudioInfo selectedMusic;
    private float secondsPerImage = 2.5f;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        videoWidth = 720;
        videoHeight = 1280;
        adInterval = 5;
        adClickInterval = 3;
        selectedTheme = TransitionTheme.values()[0];
        AppDirectories.init(this);
    }

    public ArrayList<MediaItem> getSelectedImages() {
        return selectedImages;
    }

    public void addSelectedImage(MediaItem item) {
        selectedImages.add(item);
    }

    public void removeSelectedImage(int index) {
        selectedImages.remove(index);
    }

    public AudioInfo getSelectedMusic() {
        return selectedMusic;
    }

    /** null goes back to the bundled track. */
    public void setSelectedMusic(AudioInfo music) {
        selectedMusic = music;
    }

    public float getSecondsPerImage() {
        return secondsPerImage;
    }

    public void applySecondsPerFrame(float seconds) {
        secondsPerImage = seconds;
    }

    /** The selected theme's name, which is also its frame folder's name. */
    public String getThemeName() {
        return selectedTheme.toString();
    }

    public void selectTrack(String name) {
        selectedTrack = TrackInfo.valueOf(name);
    }

    /** Makes the frame folder of the selected theme; the frame service calls it before rendering. */
    public void initImages() {
        AppDirectories.getThemeDirectory(getThemeName()).mkdirs();
    }
}
