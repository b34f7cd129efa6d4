/*
 * Builds the app's home screen. onCreate wires the home buttons to listener classes and asks
 * PermissionHelper whether a permission dialog is needed. It then picks the default layout, one of
 * two inline promo banners, or a promo dialog, based on settings saved in AppPrefs and on how the
 * saved version code compares with the installed one. It also clears leftover selected images from
 * the cache. openCreation and navigateToSelectOption are static helpers that take the activity.
 * onBackPressed replaces the normal back action with an exit dialog that features one random entry
 * from parallel arrays of icons, thumbnails, titles and descriptions.
 */
package animation.effect.birthdayvideomaker.moviemaker.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import animation.effect.birthdayvideomaker.moviemaker.MyApplication;
import animation.effect.birthdayvideomaker.moviemaker.R;

import app.listeners.DashboardDialogDismissListener;
import app.listeners.DashboardRateClickListener;
import app.listeners.DashboardLinkClickListener;
import app.listeners.OpenUrlClickListener;
import app.listeners.ExitAppClickListener;
import app.listeners.DismissDialogClickListener;
import app.listeners.DashboardMoreAppsClickListener;
import app.listeners.ShareAppClickListener;
import app.listeners.MarketRateClickListener;
import app.listeners.DashboardTryNowClickListener;
import app.listeners.DashboardCreateClickListener;
import app.listeners.LottieClickListener;
import app.listeners.DashboardWebClickListener;
import app.listeners.DashboardUrlClickListener;
import app.listeners.DashboardDismissDialogClickListener;
import app.listeners.RateAppClickListener;

import com.airbnb.lottie.LottieAnimationView;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import model.AudioInfo;

import androidx.appcompat.app.AppCompatActivity;

import app.util.AdManager;
import app.util.AppDirectories;
import app.util.AssetPaths;
import app.util.PermissionHelper;
import app.util.AppPrefs;
import app.util.AppUtils;

import java.io.File;
import java.util.Objects;
import java.util.Random;

public class DashboardActivity extends AppCompatActivity {
    public Context context;
    /**
     * Parsed from the stored version-code string and compared with the installed versionCode to
     * decide whether any promo may show.
     */
    public int serverVersionCode;
    public AppPrefs prefs;
    /**
     * 1 shows promoLayout1, 2 shows promoLayout2 and 3 may open the promo dialog; any other value
     * changes no layout visibility in the promo branch.
     */
    public int promoType;
    public String promoUrl, promoMessage;
    /**
     * onCreate makes defaultLayout visible unless promo type 1 or 2 is shown, in which case that
     * promo container is shown and the other two are hidden.
     */
    public RelativeLayout defaultLayout;
    public RelativeLayout promoLayout1;
    public RelativeLayout promoLayout2;
    /**
     * Consulted at startup and again in openCreation, so the creation screen cannot open while
     * needsPermission returns true.
     */
    public PermissionHelper permissionHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        AdManager.loadBannerAd(this);
        // The default app is initialized before FirebaseMessaging.getInstance is used to subscribe
        // this install to a topic, so messages sent to that topic reach the device.
        FirebaseApp.initializeApp(this);
        FirebaseMessaging.getInstance()
                .subscribeToTopic("birthdayvidmaker");
        this.context = this;
        RecyclerView recyclerView = findViewById(R.id.scrollView);
        this.permissionHelper = new PermissionHelper(this);
        // The rewarded ad is preloaded only when no permission dialog is needed; otherwise the
        // dialog is shown and no ad load starts here.
        if (this.permissionHelper.needsPermission()) {
            this.permissionHelper.showPermissionDialog();
        } else {
            AdManager.loadRewardedVideoAd(this, null);
        }
        RelativeLayout btnTryNow = findViewById(R.id.container);
        RelativeLayout btnCreate = findViewById(R.id.btnCreate);
        RelativeLayout btnRate = findViewById(R.id.btnRate);
        RelativeLayout btnShareApp = findViewById(R.id.btnShareApp);
        RelativeLayout btnMoreApps = findViewById(R.id.btnMoreApps);
        btnMoreApps.setOnClickListener(new DashboardMoreAppsClickListener(this, btnMoreApps));
        btnShareApp.setOnClickListener(new ShareAppClickListener(this, btnShareApp));
        btnRate.setOnClickListener(new MarketRateClickListener(this, btnRate));
        this.prefs = new AppPrefs(this.context);
        this.defaultLayout = findViewById(R.id.layoutsingle);
        this.promoLayout1 = findViewById(R.id.layoutmultiple1);
        this.promoLayout2 = findViewById(R.id.layoutmultiple);
        // Stays 0 if the package lookup fails, so any positive stored server version code then
        // counts as newer.
        int thisVersionCode = 0;
        try {
            PackageInfo packageInfo = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
            thisVersionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Promo settings stored from the server: type 1 and 2 show an inline banner, type 3 a dialog
        if (this.prefs.preferences.getString(this.prefs.apiTrueKey, "") == null) {
            this.defaultLayout.setVisibility(View.VISIBLE);
        } else if (this.prefs.preferences.getString(this.prefs.apiTrueKey, "").equalsIgnoreCase("true")) {
            if (this.prefs.preferences.getString(this.prefs.versionCodeKey, "") != null) {
                this.serverVersionCode = Integer.parseInt(this.prefs.preferences.getString(this.prefs.versionCodeKey, ""));
            }
            if (this.prefs.preferences.getString(this.prefs.statusKey, "") != null) {
                this.promoType = Integer.parseInt(this.prefs.preferences.getString(this.prefs.statusKey, ""));
            }
            if (this.prefs.preferences.getString(this.prefs.urlKey, "") != null) {
                this.promoUrl = this.prefs.preferences.getString(this.prefs.urlKey, "");
            }
            if (this.prefs.preferences.getString(this.prefs.message1Key, "") != null) {
                this.promoMessage = this.prefs.preferences.getString(this.prefs.message1Key, "");
            }
            Log.e("onCreatespider: ", "" + this.serverVersionCode);
            // The promo shows only when the server code is newer and showPromo is still true. For
            // example, installed 10 with server 12 and showPromo true goes to the promo branch,
            // while installed 12 with server 12 shows the default layout and resets the new-update
            // flag.
            if (thisVersionCode >= this.serverVersionCode || !AssetPaths.showPromo) {
                if (thisVersionCode == this.serverVersionCode) {
                    this.prefs.setNewAppUpdate(false);
                }
                this.defaultLayout.setVisibility(View.VISIBLE);
            } else {
                // Cleared before the promo is shown, so later onCreate calls, such as after a
                // rotation, take the default-layout branch while this static flag stays false.
                AssetPaths.showPromo = false;
                // Types 1 and 2 differ only in which container, text view, link button and
                // listener class they use; each link listener receives the promo URL.
                if (this.promoType == 1) {
                    String displayUrl = this.promoUrl;
                    String messageText = this.promoMessage;
                    this.promoLayout1.setVisibility(View.VISIBLE);
                    LinearLayout btnLink = findViewById(R.id.btnLink);
                    ((TextView) findViewById(R.id.message1)).setText(messageText);
                    btnLink.setOnClickListener(new DashboardUrlClickListener(this, displayUrl));
                    this.promoLayout2.setVisibility(View.GONE);
                    this.defaultLayout.setVisibility(View.GONE);
                } else if (this.promoType == 2) {
                    String displayUrl = this.promoUrl;
                    String messageText = this.promoMessage;
                    this.promoLayout2.setVisibility(View.VISIBLE);
                    LinearLayout btnLink = findViewById(R.id.btnLink1);
                    ((TextView) findViewById(R.id.message)).setText(messageText);
                    btnLink.setOnClickListener(new DashboardWebClickListener(this, displayUrl));
                    this.promoLayout1.setVisibility(View.GONE);
                    this.defaultLayout.setVisibility(View.GONE);
                } else if (this.promoType == 3) {
                    this.promoLayout2.setVisibility(View.GONE);
                    this.promoLayout1.setVisibility(View.GONE);
                    String displayUrl = this.promoUrl;
                    String messageText = this.promoMessage;
                    // The dialog appears only when the newAppUpdateKey flag is false and a network
                    // is available. Either way the default layout is shown below, so type 3 never
                    // hides the home buttons.
                    if (!this.prefs.preferences.getBoolean(this.prefs.newAppUpdateKey, false) && AdManager.isNetworkAvailable(this)) {
                        final Dialog promoDialog = new Dialog(this);
                        promoDialog.setContentView(R.layout.dashboard_new_app_dialog);
                        promoDialog.getWindow().setBackgroundDrawableResource(17170445);
                        promoDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        TextView btnDialogExit = promoDialog.findViewById(R.id.close);
                        LinearLayout btnDialoglink = promoDialog.findViewById(R.id.btnNoThank);
                        LinearLayout btnDialograte = promoDialog.findViewById(R.id.btnRateUs);
                        ((TextView) promoDialog.findViewById(R.id.txt1)).setText(messageText);
                        promoDialog.show();
                        // All three dialog buttons get a listener holding the dialog so they can
                        // dismiss it; only the rate listener also receives the promo URL.
                        btnDialogExit.setOnClickListener(new DashboardDismissDialogClickListener(this, promoDialog));
                        btnDialoglink.setOnClickListener(new DashboardDialogDismissListener(this, promoDialog));
                        btnDialograte.setOnClickListener(new DashboardRateClickListener(this, promoDialog, displayUrl));
                    }
                    this.promoLayout2.setVisibility(View.GONE);
                    this.promoLayout1.setVisibility(View.GONE);
                    this.defaultLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            this.defaultLayout.setVisibility(View.VISIBLE);
        }
        // Each launch empties the .SelectedImage cache folder of files from an earlier session.
        // Only direct children are deleted, and File.delete does not remove non-empty
        // subdirectories.
        File extraPath = new File(AppDirectories.cacheDirectory, ".SelectedImage");
        if (extraPath.exists()) {
            File[] files = extraPath.listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
        }
        btnTryNow.setOnClickListener(new DashboardTryNowClickListener(this, btnTryNow));
        btnCreate.setOnClickListener(new DashboardCreateClickListener(this, btnCreate));
        // animationView is looked up only here, so it stays null until onCreate reaches this
        // point.
        this.animationView = findViewById(R.id.animation_view);
        this.animationView.setOnClickListener(new LottieClickListener(this));
    }

    /**
     * Returns early after showing the permission dialog while permission is still needed, leaving
     * the user on the dashboard.
     */
    public static void openCreation(DashboardActivity activity) {
        if (activity.permissionHelper.needsPermission()) {
            activity.permissionHelper.showPermissionDialog();
            return;
        }
        // An old folder named by the old_application_name string is renamed to appDirectory before
        // the whole BirthdayVideoAnimationMaker folder is deleted. Reversing these steps would
        // delete that folder's contents along with it.
        File rootFile = new File(AppDirectories.rootDirectory, "BirthdayVideoAnimationMaker");
        File oldFile = new File(rootFile, activity.getResources().getString(R.string.old_application_name));
        if (oldFile.exists()) {
            oldFile.renameTo(AppDirectories.appDirectory);
        }
        AppUtils.deleteRecursive(rootFile);
        activity.startActivity(new Intent(activity, CreationActivity.class));
    }

    /**
     * Resets the first-open flag and clears the selected music on the application object before
     * opening the selection screen, so that flow starts with no track chosen.
     */
    public final void openSelectOption() {
        MyApplication.isFirstOpen = false;
        MyApplication.instance.setSelectedMusic((AudioInfo) null);
        startActivity(new Intent(this, SelectOptionActivity.class));
    }

    // Entry point used by the click listeners
    public static void navigateToSelectOption(DashboardActivity activity) {
        activity.openSelectOption();
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the activity directly. It builds an exit dialog that back presses
        // and outside touches cannot cancel, so only its buttons close it.
        Dialog exitDialog = new Dialog(this);
        Objects.requireNonNull(exitDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        exitDialog.setContentView(R.layout.dialog);
        exitDialog.setCancelable(false);
        exitDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // nextInt(6) gives 0 to 5, and one index is used for all four arrays and passed to both
        // link listeners. For example, 3 shows the fourth icon, thumbnail, title and description
        // together.
        int num = new Random().nextInt(6);
        Button btnDialogInstall = exitDialog.findViewById(R.id.installApp);
        LinearLayout btnDialogLink = exitDialog.findViewById(R.id.installAppLink);
        ImageView icon = exitDialog.findViewById(R.id.ic_dashboard);
        ImageView image = exitDialog.findViewById(R.id.image_dashboard);
        TextView title = exitDialog.findViewById(R.id.title_dashboard);
        TextView description = exitDialog.findViewById(R.id.description_dashboard);
        icon.setImageResource(this.iconResIds[num]);
        image.setImageResource(this.thumbResIds[num]);
        title.setText(this.appTitles[num]);
        description.setText(this.appDescriptions[num]);
        btnDialogLink.setOnClickListener(new DashboardLinkClickListener(this, num));
        btnDialogInstall.setOnClickListener(new OpenUrlClickListener(this, num));
        // The rate button is hidden once "RateDialog" is true in prefs.
        int rateVisibility = View.VISIBLE;
        if (this.prefs.preferences.getBoolean("RateDialog", false)) {
            rateVisibility = View.GONE;
        }
        exitDialog.findViewById(R.id.rateApp).setVisibility(rateVisibility);
        exitDialog.findViewById(R.id.rateApp).setOnClickListener(new RateAppClickListener(this, exitDialog));
        exitDialog.findViewById(R.id.exitApp).setOnClickListener(new ExitAppClickListener(this, exitDialog));
        exitDialog.findViewById(R.id.cancelApp).setOnClickListener(new DismissDialogClickListener(this, exitDialog));
        exitDialog.show();
    }

    /**
     * Parallel arrays indexed by the random value from onBackPressed, where entry i of each
     * describes the same app. They must stay in the same order and hold at least six entries for
     * nextInt(6); entries past the sixth are never chosen.
     */
    public Integer[] iconResIds = new Integer[]{
            R.drawable.ic_invitation_card,
            R.drawable.ic_love_photo,
            R.drawable.ic_baby_photo,
            R.drawable.ic_birthday_video,
            R.drawable.icon_membership,
            R.drawable.icon_social
    };
    public Integer[] thumbResIds = new Integer[]{
            R.drawable.image_invitation_card,
            R.drawable.image_love_photo,
            R.drawable.image_baby_photo,
            R.drawable.image_birthday_photo,
            R.drawable.image_membership,
            R.drawable.image_social
    };
    /**
     * Kept in the same order as the icon, thumbnail, title and description arrays.
     */
    public String[] storeUrls = new String[]{
            "https://play.google.com/store/apps/details?id=com.invitationcardmaker.greetingcard.birthdayinvitation",
            "https://play.google.com/store/apps/details?id=com.loveeffectvideomakerwithmusic.loveanimation.videomaker",
            "https://play.google.com/store/apps/details?id=com.babyphotoeditor.photo.frame.babypicseditor",
            "https://play.google.com/store/apps/details?id=animation.effect.birthdayvideomaker.moviemaker",
            "https://play.google.com/store/apps/details?id=com.textart.textonphoto.quotecreator.photo.editor",
            "https://play.google.com/store/apps/details?id=com.socialmediapostmaker.postermaker.story.editor"};
    public String[] appTitles = new String[]{
            "Invitation Card Maker",
            "Love Photo Effect Video maker",
            "Baby Photo Editor",
            "Birthday Video Maker",
            "Text On Photo",
            "Social Media Poster Maker"};
    public String[] appDescriptions = new String[]{
            "Free online invitation card template !",
            "Free animation effect photo video maker",
            "Baby milestone/Collage/Frame/Story photo editor",
            "Capture your special birthday moments with Birthday video maker app",
            "Create a beautiful photo with adding text on photo",
            "Creative Post Maker For Social Media Marketing."};
    public LottieAnimationView animationView;
}
