/*
 * Plays a finished video whose path arrives in the "filepath" intent extra and offers buttons that
 * send it to other apps through a content URI from the app's FileProvider. onCreate sets up the
 * player and its thumbnail, registers a logger for player events, clears a hidden temp folder, may
 * start playback and may show a rating dialog. The rating choice is stored in SharedPreferences
 * through saveRatePreference. The "backpressed" extra steers three steps: autoplay, the rating
 * dialog, and whether leaving opens the dashboard. onPause releases all players so playback stops
 * when the screen is left.
 */
package animation.effect.birthdayvideomaker.moviemaker.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import com.bumptech.glide.Glide;

import animation.effect.birthdayvideomaker.moviemaker.R;

import app.listeners.VideoViewBackClickListener;
import app.listeners.VideoViewRateDialogClickListener;
import app.listeners.VideoViewDismissClickListener;

import cn.jzvd.JZVideoPlayerStandard;

import common.ViewUtils;

import androidx.appcompat.app.AppCompatActivity;

import app.util.AdManager;

import java.io.File;

import cn.jzvd.JZUserActionStandard;
import cn.jzvd.JZVideoPlayer;

public class VideoViewActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Share buttons. Each sends the video to one fixed package, except the general share button,
     * which opens a chooser.
     */
    public LinearLayout whatsappButton, facebookButton, instagramButton, shareButton, hikeButton;
    /**
     * Copied from the "backpressed" extra in onCreate; false when the extra is absent.
     */
    public boolean fromBackPress = false;
    /**
     * Absolute path of the video, set in onCreate and read by every share action.
     */
    public String videoPath;

    /**
     * Every click animates the tapped view, then the button id decides how the file at videoPath
     * is shared. Unknown ids return without any action.
     */
    @Override
    public void onClick(View view) {
        AdManager.animatePop(view);
        File file = new File(this.videoPath);
        String packageName;
        switch (view.getId()) {
            case R.id.facebookButton:
                AdManager.animatePop(this.facebookButton);
                PackageManager packageManager = getPackageManager();
                try {
                    packageManager.getPackageInfo("com.facebook.orca", PackageManager.GET_ACTIVITIES);
                    packageName = "com.facebook.katana";
                } catch (PackageManager.NameNotFoundException unused) {
                    packageName = "com.facebook.katana";
                }
                shareVideoToApp(file, packageName);
                return;
            case R.id.hikeButton:
                AdManager.animatePop(this.hikeButton);
                // Each direct target goes through shareVideoToApp, which limits the intent to the
                // given package and shows a toast when no activity in it can take the intent.
                packageName = "com.bsb.hike";
                shareVideoToApp(file, packageName);
                return;
            case R.id.instagramButton:
                AdManager.animatePop(this.instagramButton);
                packageName = "com.instagram.android";
                shareVideoToApp(file, packageName);
                return;
            case R.id.shareButton:
                AdManager.animatePop(this.shareButton);
                try {
                    // The file must lie inside the provider's configured paths and the authority
                    // must match a declared provider. Otherwise getUriForFile throws
                    // IllegalArgumentException, and only ActivityNotFoundException is caught
                    // below.
                    Uri uri = FileProvider.getUriForFile(this, "animation.effect.birthdayvideomaker.moviemaker.fileprovider", file);
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("video/*");
                    // The read grant lets the receiving app open the content URI without needing
                    // storage access of its own.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);


                    // The shared text is the app name with a fixed phrase, then a store link built
                    // from this app's own package name, separated by blank lines.
                    String quoteText = "\n" + getResources().getString(R.string.app_name) + ", Present Your Creativity\n\n ";
                    intent.putExtra(Intent.EXTRA_TEXT, (quoteText + "Download Now :  https://play.google.com/store/apps/details?id=" + getPackageName()) + "\n\n");

                    // The chooser lets the user pick any app that accepts a video. If none can
                    // handle it, the exception is printed and nothing else happens.
                    startActivity(Intent.createChooser(intent, "Share Video using"));
                    return;
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    return;
                }
            case R.id.whatsappButton:
                AdManager.animatePop(this.whatsappButton);
                packageName = "com.whatsapp";
                shareVideoToApp(file, packageName);
                return;
            default:
        }
    }

    /**
     * Logs each player user action at info level under the "USER_EVENT" tag. One instance is
     * installed for all players through the static JZVideoPlayer.setJzUserAction call in onCreate.
     */
    public class PlayerEventLogger implements JZUserActionStandard {

        /**
         * Every known event type yields the same message shape: the event name, the first extra
         * object as title (empty when none are passed), the url and the screen value. For example,
         * ON_CLICK_PAUSE with no extras, url "/v.mp4" and screen 0 logs "ON_CLICK_PAUSE title is :
         * url is : /v.mp4 screen is : 0".
         */
        public void onEvent(int eventType, Object url, int screen, Object... objects) {
            StringBuilder stringBuilder;
            switch (eventType) {
                case ON_CLICK_START_ICON:
                    stringBuilder = new StringBuilder();
                    stringBuilder.append("ON_CLICK_START_ICON title is : ");
                    stringBuilder.append(objects.length != 0 ? objects[0] : "");
                    stringBuilder.append(" url is : ");
                    stringBuilder.append(url);
                    stringBuilder.append(" screen is : ");
                    stringBuilder.append(screen);
                    break;
                case ON_CLICK_START_ERROR:
                    stringBuilder = new StringBuilder();
                    stringBuilder.append("ON_CLICK_START_ERROR title is : ");
                    stringBuilder.append(objects.length != 0 ? objects[0] : "");
                    stringBuilder.append(" url is : ");
                    stringBuilder.append(url);
                    stringBuilder.append(" screen is : ");
                    stringBuilder.append(screen);
                    break;
                case ON_CLICK_START_AUTO_COMPLETE:
                    stringBuilder = new StringBuilder();
                    stringBuilder.append("ON_CLICK_START_AUTO_COMPLETE title is : ");
                    stringBuilder.append(objects.length != 0 ? objects[0] : "");
                    stringBuilder.append(" url is : ");
                    stringBuilder.append(url);
                    stringBuilder.append(" screen is : ");
                    stringBuilder.append(screen);
                    break;
                case ON_CLICK_PAUSE:
                    stringBuilder = new StringBuilder();
                    stringBuilder.append("ON_CLICK_PAUSE title is : ");
                    stringBuilder.append(objects.length != 0 ? objects[0] : "");
                    stringBuilder.append(" url is : ");
                    stringBuilder.append(url);
                    stringBuilder.append(" screen is : ");
                    stringBuilder.append(screen);
                    break;
                case ON_CLICK_RESUME:
                    stringBuilder = new StringBuilder();
                    stringBuilder.append("ON_CLICK_RESUME title is : ");
                    stringBuilder.append(objects.length != 0 ? objects[0] : "");
                    stringBuilder.append(" url is : ");
                    stringBuilder.append(url);
                    stringBuilder.append(" screen is : ");
                    stringBuilder.append(screen);
                    break;
                case ON_SEEK_POSITION:
                    stringBuilder = new StringBuilder();
                    stringBuilder.append("ON_SEEK_POSITION title is : ");
                    stringBuilder.append(objects.length != 0 ? objects[0] : "");
                    stringBuilder.append(" url is : ");
                    stringBuilder.append(url);
                    stringBuilder.append(" screen is : ");
                    stringBuilder.append(screen);
                    break;
                case ON_AUTO_COMPLETE:
                    stringBuilder = new StringBuilder();
                    stringBuilder.append("ON_AUTO_COMPLETE title is : ");
                    stringBuilder.append(objects.length != 0 ? objects[0] : "");
                    stringBuilder.append(" url is : ");
                    stringBuilder.append(url);
                    stringBuilder.append(" screen is : ");
                    stringBuilder.append(screen);
                    break;
                case ON_ENTER_FULLSCREEN:
                    stringBuilder = new StringBuilder();
                    stringBuilder.append("ON_ENTER_FULLSCREEN title is : ");
                    stringBuilder.append(objects.length != 0 ? objects[0] : "");
                    stringBuilder.append(" url is : ");
                    stringBuilder.append(url);
                    stringBuilder.append(" screen is : ");
                    stringBuilder.append(screen);
                    break;
                case ON_QUIT_FULLSCREEN:
                    stringBuilder = new StringBuilder();
                    stringBuilder.append("ON_QUIT_FULLSCREEN title is : ");
                    stringBuilder.append(objects.length != 0 ? objects[0] : "");
                    stringBuilder.append(" url is : ");
                    stringBuilder.append(url);
                    stringBuilder.append(" screen is : ");
                    stringBuilder.append(screen);
                    break;
                case ON_ENTER_TINYSCREEN:
                    stringBuilder = new StringBuilder();
                    stringBuilder.append("ON_ENTER_TINYSCREEN title is : ");
                    stringBuilder.append(objects.length != 0 ? objects[0] : "");
                    stringBuilder.append(" url is : ");
                    stringBuilder.append(url);
                    stringBuilder.append(" screen is : ");
                    stringBuilder.append(screen);
                    break;
                case ON_QUIT_TINYSCREEN:
                    stringBuilder = new StringBuilder();
                    stringBuilder.append("ON_QUIT_TINYSCREEN title is : ");
                    stringBuilder.append(objects.length != 0 ? objects[0] : "");
                    stringBuilder.append(" url is : ");
                    stringBuilder.append(url);
                    stringBuilder.append(" screen is : ");
                    stringBuilder.append(screen);
                    break;
                case ON_TOUCH_SCREEN_SEEK_VOLUME:
                    stringBuilder = new StringBuilder();
                    stringBuilder.append("ON_TOUCH_SCREEN_SEEK_VOLUME title is : ");
                    stringBuilder.append(objects.length != 0 ? objects[0] : "");
                    stringBuilder.append(" url is : ");
                    stringBuilder.append(url);
                    stringBuilder.append(" screen is : ");
                    stringBuilder.append(screen);
                    break;
                case ON_TOUCH_SCREEN_SEEK_POSITION:
                    stringBuilder = new StringBuilder();
                    stringBuilder.append("ON_TOUCH_SCREEN_SEEK_POSITION title is : ");
                    stringBuilder.append(objects.length != 0 ? objects[0] : "");
                    stringBuilder.append(" url is : ");
                    stringBuilder.append(url);
                    stringBuilder.append(" screen is : ");
                    stringBuilder.append(screen);
                    break;
                case ON_CLICK_START_THUMB:
                    stringBuilder = new StringBuilder();
                    stringBuilder.append("ON_CLICK_START_THUMB title is : ");
                    stringBuilder.append(objects.length != 0 ? objects[0] : "");
                    stringBuilder.append(" url is : ");
                    stringBuilder.append(url);
                    stringBuilder.append(" screen is : ");
                    stringBuilder.append(screen);
                    break;
                case ON_CLICK_BLANK:
                    stringBuilder = new StringBuilder();
                    stringBuilder.append("ON_CLICK_BLANK title is : ");
                    stringBuilder.append(objects.length != 0 ? objects[0] : "");
                    stringBuilder.append(" url is : ");
                    stringBuilder.append(url);
                    stringBuilder.append(" screen is : ");
                    stringBuilder.append(screen);
                    break;
                default:
                    // Any other event code logs a fixed marker and returns before the shared log
                    // call below.
                    Log.i("USER_EVENT", "unknow");
                    return;
            }
            // Reached only through a break, so stringBuilder has always been assigned here.
            Log.i("USER_EVENT", stringBuilder.toString());
        }
    }

    /**
     * Requires the "filepath" extra: without it, new File(null) throws NullPointerException before
     * anything is shown.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_viewer);
        this.videoPath = new File(getIntent().getStringExtra("filepath")).getAbsolutePath();
        this.fromBackPress = getIntent().getBooleanExtra("backpressed", false);
        AdManager.showNativeAd(this, (LinearLayout) findViewById(R.id.frame_layout), true);
        this.whatsappButton = (LinearLayout) findViewById(R.id.whatsappButton);
        this.facebookButton = (LinearLayout) findViewById(R.id.facebookButton);
        this.instagramButton = (LinearLayout) findViewById(R.id.instagramButton);
        this.shareButton = (LinearLayout) findViewById(R.id.shareButton);
        this.hikeButton = (LinearLayout) findViewById(R.id.hikeButton);
        // Installs a VM policy built with no detections enabled, replacing whatever VM policy was
        // active before.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        JZVideoPlayerStandard jzVideoPlayerStandard = (JZVideoPlayerStandard) findViewById(R.id.videoView);
        // The player gets the absolute path, normal window mode and a one-element array holding an
        // empty string; Glide loads the same file into the player's thumbnail view.
        jzVideoPlayerStandard.setUp(this.videoPath, JZVideoPlayer.SCREEN_WINDOW_NORMAL, new Object[]{""});
        Glide.with(this).load(this.videoPath).into(jzVideoPlayerStandard.thumbImageView);
        // The logger is set through a static method, so it applies to every player in the process,
        // not just this one.
        JZVideoPlayer.setJzUserAction(new VideoViewActivity.PlayerEventLogger());
        // Remove leftover temporary videos
        String externalPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        // The folder is ".Tempvideos" inside a folder named after the app at the external storage
        // root. Only its direct entries are deleted, and File.delete returns false without
        // throwing for a subdirectory that is not empty.
        File file = new File(ViewUtils.text(externalPath, "/").append(getString(R.string.app_name)).toString(), ".Tempvideos");
        if (file.exists()) {
            File[] listFile = file.listFiles();
            // listFiles returns null when the folder cannot be listed, so the null check ends the
            // loop at once in that case.
            for (int i = 0; listFile != null && i < listFile.length; i++) {
                listFile[i].delete();
            }
        }
        // Autoplay happens only when the screen was opened with the "backpressed" flag and
        // AdManager.adRequestCount is neither 0 nor 3.
        if (this.fromBackPress && AdManager.adRequestCount != 3 && AdManager.adRequestCount != 0) {
            jzVideoPlayerStandard.startVideo();
        }
        this.whatsappButton.setOnClickListener(this);
        this.facebookButton.setOnClickListener(this);
        this.instagramButton.setOnClickListener(this);
        this.shareButton.setOnClickListener(this);
        this.hikeButton.setOnClickListener(this);
        ((ImageView) findViewById(R.id.backButton)).setOnClickListener(new VideoViewBackClickListener(this));
        SharedPreferences pref = this.getSharedPreferences("Rate_As", Context.MODE_PRIVATE);
        // The preference defaults to true, so the rating dialog appears on the first normal visit
        // and on every later one until false is stored. It never appears when fromBackPress is
        // set.
        if (Boolean.valueOf(pref.getBoolean("checkRateas", true)).booleanValue() && !fromBackPress) {

            // The dialog has no title bar and a transparent window background, so only the
            // layout's own drawing shows.
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.layout_rateus_popup);
            // Both button listeners receive the activity and this dialog instance.
            dialog.findViewById(R.id.clickToRate).setOnClickListener(new VideoViewRateDialogClickListener(this, dialog));

            dialog.findViewById(R.id.btnNotNow).setOnClickListener(new VideoViewDismissClickListener(this, dialog));

            dialog.show();
        }
    }

    /**
     * Writes the flag that onCreate reads before showing the rating dialog. apply saves
     * asynchronously, so the call returns before the write reaches disk, and a null argument
     * throws NullPointerException on unboxing.
     */
    public static void saveRatePreference(Activity activity, Boolean checked) {
        activity.getSharedPreferences("Rate_As", Context.MODE_PRIVATE).edit().putBoolean("checkRateas", checked.booleanValue()).apply();
    }

    /**
     * setPackage limits the intent to that one app. When it cannot take the intent, startActivity
     * throws ActivityNotFoundException, which becomes a toast. The same FileProvider rules as the
     * general share path apply to the URI.
     */
    public void shareVideoToApp(File file, String packageName) {
        try {
            Uri itemuri = FileProvider.getUriForFile(this, "animation.effect.birthdayvideomaker.moviemaker.fileprovider", file);
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("video/*");
            sendIntent.setPackage(packageName);
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            sendIntent.putExtra(Intent.EXTRA_STREAM, itemuri);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Downlaod App :https://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(sendIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "This App is not installed ", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * After the default back handling, a normal visit starts the dashboard with CLEAR_TOP and
     * CLEAR_TASK, while a visit opened with the backpressed flag just closes. finish is called in
     * both cases.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (!fromBackPress) {
            Intent intent = new Intent(this, DashboardActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        finish();
    }

    /**
     * releaseAllVideos is static, so pausing this screen stops every player instance, not only the
     * one shown here.
     */
    @Override
    public void onPause() {
        super.onPause();
        JZVideoPlayer.releaseAllVideos();
    }

}
