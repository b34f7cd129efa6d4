/*
 * Loads and shows Google Mobile Ads (native, banner, interstitial and rewarded video) and offers a
 * few small UI helpers: a loading dialog, a pop animation, a connectivity check and a dialog
 * canceller. A loaded native ad goes to a listener that stores it in the static nativeAd field,
 * then inflates a layout and fills it through populateNativeAdView. showNativeAd reuses that
 * stored ad when a container is given. Interstitial and rewarded ads are shared instances on
 * MyApplication that are created on first use, so showInterstitialAd(context, false) preloads and
 * showInterstitialAd(context, true) displays. Every request built here adds a test device id.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import animation.effect.birthdayvideomaker.moviemaker.MyApplication;
import animation.effect.birthdayvideomaker.moviemaker.R;

import app.tasks.AbstractAction;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class AdManager {
    /**
     * Tag used by LoggingAdListener for each ad event it logs.
     */
    public static String logTag = "k";
    /**
     * One interpolator shared by every animatePop call; it overshoots past the target scale before
     * settling.
     */
    public static Interpolator overshootInterpolator = new OvershootInterpolator();
    public static int adRequestCount;
    /**
     * Most recently loaded native ad. It is written by NativeAdLoadedListener and by the loaded
     * listener in showNativeAd, and read by showNativeAd and inflateNativeAd.
     */
    public static UnifiedNativeAd nativeAd;


    /**
     * Requests one native ad with no display cache check. On arrival, NativeAdLoadedListener
     * stores it in nativeAd and inflateNativeAd puts the small layout into linearLayout.
     * LoggingAdListener only logs the load events.
     */
    public static void loadNativeAd(Activity context, LinearLayout linearLayout) {
        AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(context, "YOUR_NATIVE_AD_UNIT_ID");
        adLoaderBuilder.forUnifiedNativeAd(new NativeAdLoadedListener(context, linearLayout));
        adLoaderBuilder.withAdListener(new LoggingAdListener());
        adLoaderBuilder.withNativeAdOptions(new NativeAdOptions.Builder().build());
        AdLoader adLoader = adLoaderBuilder.build();
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        requestBuilder.addTestDevice("7B5B128AF185E683764EAAD3E348C6F6");
        adLoader.loadAd(requestBuilder.build());
    }


    /**
     * Creates the shared MyApplication.rewardedVideoAd on first use. A request is sent only when
     * rewardedAd.isLoaded() is false. If creation yields null, nothing is requested or attached.
     */
    public static void loadRewardedVideoAd(Context context, RewardedVideoAdListener rewardedVideoListener) {
        if (MyApplication.rewardedVideoAd == null) {
            MyApplication.rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
        }
        RewardedVideoAd rewardedAd = MyApplication.rewardedVideoAd;
        if (rewardedAd != null) {
            if (!rewardedAd.isLoaded()) {
                AdRequest.Builder requestBuilder = new AdRequest.Builder();
                requestBuilder.addTestDevice("F8F53227A90B000BF5A7E38C09A07D96");
                rewardedAd.loadAd("YOUR_REWARDED_AD_UNIT_ID", requestBuilder.build());
            }
            // Setting the listener on the shared instance replaces any earlier one, and this
            // happens whether or not a new request was sent.
            if (rewardedVideoListener != null) {
                MyApplication.rewardedVideoAd.setRewardedVideoAdListener(rewardedVideoListener);
            }
        }
    }


    /**
     * Binds each asset view by its layout id, fills the views, then calls setNativeAd. Missing
     * body, call-to-action, price, store, rating or advertiser are set INVISIBLE, so their space
     * stays. A missing icon is set GONE, so its space collapses. The headline is set with no null
     * check. The layout must contain every id used here or the casts and setVisibility calls fail.
     */
    public static void populateNativeAdView(UnifiedNativeAd nativeAdData, UnifiedNativeAdView unifiedNativeAdView) {
        ((MediaView) unifiedNativeAdView.findViewById(R.id.ad_media)).setOnHierarchyChangeListener(new MediaViewHierarchyListener());
        unifiedNativeAdView.setMediaView((MediaView) unifiedNativeAdView.findViewById(R.id.ad_media));
        unifiedNativeAdView.setHeadlineView(unifiedNativeAdView.findViewById(R.id.ad_headline));
        unifiedNativeAdView.setBodyView(unifiedNativeAdView.findViewById(R.id.ad_body));
        unifiedNativeAdView.setCallToActionView(unifiedNativeAdView.findViewById(R.id.ad_call_to_action));
        unifiedNativeAdView.setIconView(unifiedNativeAdView.findViewById(R.id.ad_app_icon));
        unifiedNativeAdView.setPriceView(unifiedNativeAdView.findViewById(R.id.ad_price));
        unifiedNativeAdView.setStarRatingView(unifiedNativeAdView.findViewById(R.id.ad_stars));
        unifiedNativeAdView.setStoreView(unifiedNativeAdView.findViewById(R.id.ad_store));
        unifiedNativeAdView.setAdvertiserView(unifiedNativeAdView.findViewById(R.id.ad_advertiser));
        ((TextView) unifiedNativeAdView.getHeadlineView()).setText(nativeAdData.getHeadline());
        if (nativeAdData.getBody() == null) {
            unifiedNativeAdView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            unifiedNativeAdView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) unifiedNativeAdView.getBodyView()).setText(nativeAdData.getBody());
        }
        if (nativeAdData.getCallToAction() == null) {
            unifiedNativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            unifiedNativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) unifiedNativeAdView.getCallToActionView()).setText(nativeAdData.getCallToAction());
        }
        NativeAd.Image icon = nativeAdData.getIcon();
        if (icon == null) {
            unifiedNativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) unifiedNativeAdView.getIconView()).setImageDrawable(icon.getDrawable());
            unifiedNativeAdView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAdData.getPrice() == null) {
            unifiedNativeAdView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            unifiedNativeAdView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) unifiedNativeAdView.getPriceView()).setText(nativeAdData.getPrice());
        }
        if (nativeAdData.getStore() == null) {
            unifiedNativeAdView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            unifiedNativeAdView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) unifiedNativeAdView.getStoreView()).setText(nativeAdData.getStore());
        }
        if (nativeAdData.getStarRating() == null) {
            unifiedNativeAdView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) unifiedNativeAdView.getStarRatingView()).setRating(nativeAdData.getStarRating().floatValue());
            unifiedNativeAdView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (nativeAdData.getAdvertiser() == null) {
            unifiedNativeAdView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) unifiedNativeAdView.getAdvertiserView()).setText(nativeAdData.getAdvertiser());
            unifiedNativeAdView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        // Registers the ad with the view only after the asset views are bound and filled.
        unifiedNativeAdView.setNativeAd(nativeAdData);
        VideoController videoController = nativeAdData.getVideoController();
        // The callback is attached only when the ad has video content. play() is called first only
        // if custom controls are enabled.
        if (videoController.hasVideoContent()) {
            if (videoController.isCustomControlsEnabled()) {
                videoController.play();
            }
            videoController.setVideoLifecycleCallbacks(new EmptyVideoCallback());
        }
    }


    /**
     * Each call empties banner_layout and adds a fresh AdView, so repeated calls leave one banner
     * and never stack them. The activity must have both banner_layout and btn_clickme, or the
     * casts or removeAllViews fail.
     */
    public static void loadBannerAd(Activity context) {
        LinearLayout linearLayout = (LinearLayout) context.findViewById(R.id.banner_layout);
        TextView textView = (TextView) context.findViewById(R.id.btn_clickme);
        linearLayout.removeAllViews();
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        requestBuilder.addTestDevice("F8F53227A90B000BF5A7E38C09A07D96");
        adView.loadAd(requestBuilder.build());
        linearLayout.addView(adView);
        // The btn_clickme text view is hidden once a banner loads. On a load failure it stays
        // visible.
        adView.setAdListener(new HideOnLoadAdListener(textView));
    }


    /**
     * Returns true only when the show branch runs. For example, show = false never shows: the method
     * returns false, and it sends a new request only when isLoaded() is false. With show = true,
     * the same check either shows the ad or sends a request.
     */
    public static boolean showInterstitialAd(Context context, boolean show) {
        Log.e("adssahdsajd", " dsas --- " + context + " ffff " + show);
        // The shared interstitial is created once, and its unit id is set only at that point.
        // Later calls reuse it, whatever context they pass.
        if (MyApplication.interstitialAd == null) {
            MyApplication.interstitialAd = new InterstitialAd(context);
            MyApplication.interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        }
        // With show false, a loaded ad is left untouched and the method returns false. Only an
        // unloaded ad triggers a request, which makes this the preload path.
        if (!show) {
            if (MyApplication.interstitialAd.isLoaded()) {
                return false;
            }
            AdRequest.Builder requestBuilder = new AdRequest.Builder();
            requestBuilder.addTestDevice("F8F53227A90B000BF5A7E38C09A07D96");
            MyApplication.interstitialAd.loadAd(requestBuilder.build());
        } else if (MyApplication.interstitialAd.isLoaded()) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                // Activities get a non-cancelable dialog for 800 ms, then it is dismissed and show()
                // runs on the UI thread. new Handler() binds to the calling thread's Looper, so
                // this path needs a thread that has one.
                final AdsDialogFragment dialogFragment = new AdsDialogFragment();
                dialogFragment.setCancelable(false);
                dialogFragment.show(activity.getFragmentManager(), "");
                new Handler().postDelayed(() -> activity.runOnUiThread(() -> {
                    dialogFragment.dismiss();
                    MyApplication.interstitialAd.show();
                }), 800);
            } else {
                // Without an activity, show() runs at once with no dialog.
                MyApplication.interstitialAd.show();
            }
            return true;
        } else {
            AdRequest.Builder requestBuilder = new AdRequest.Builder();
            requestBuilder.addTestDevice("F8F53227A90B000BF5A7E38C09A07D96");
            MyApplication.interstitialAd.loadAd(requestBuilder.build());
        }
        return false;
    }


    /**
     * Runs the action when the interstitial that showInterstitialAd(context, true) just showed is
     * closed.
     */
    public static void runAfterInterstitial(AbstractAction action) {
        // Requires MyApplication.interstitialAd to exist already, as showInterstitialAd creates
        // it; otherwise this throws a NullPointerException. It replaces any listener set earlier
        // on the shared ad.
        MyApplication.interstitialAd.setAdListener(action);
    }


    /**
     * With a cached ad and a container, shows it immediately and sends no request. Otherwise it
     * requests a new ad and shows it on arrival. smallLayout picks the small layout. With a cached ad but a
     * null container, a new ad is still loaded and cached, but nothing is displayed. The outer try
     * only prints exceptions.
     */
    public static void showNativeAd(Activity context, LinearLayout linearLayout, boolean smallLayout) {
        try {
            // Both conditions are needed for reuse. A null container with a cached ad falls to the
            // else branch and sends a request.
            if (nativeAd != null && linearLayout != null) {
                UnifiedNativeAdView unifiedNativeAdView;
                try {
                    if (smallLayout) {
                        unifiedNativeAdView = (UnifiedNativeAdView) context.getLayoutInflater().inflate(R.layout.native_ad_layout_new_small, null);
                    } else {
                        unifiedNativeAdView = (UnifiedNativeAdView) context.getLayoutInflater().inflate(R.layout.native_ad_layout_new, null);
                    }
                    unifiedNativeAdView.isHardwareAccelerated();
                    populateNativeAdView(nativeAd, unifiedNativeAdView);
                    linearLayout.removeAllViews();
                    linearLayout.addView(unifiedNativeAdView);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(context, "YOUR_NATIVE_AD_UNIT_ID");
                // Each arriving ad overwrites nativeAd, so the next call with a container shows it
                // without a new request. The container is made visible before the view is inflated
                // into it.
                UnifiedNativeAd.OnUnifiedNativeAdLoadedListener loadedListener = loadedAd -> {
                    Log.e("onUnifiedNativeAdLoaded", " native ad loaded " + loadedAd);
                    nativeAd = loadedAd;
                    if (linearLayout != null) {
                        linearLayout.setVisibility(View.VISIBLE);
                        // Inflation and population errors are caught here and only printed, so a
                        // bad layout leaves the container visible but unchanged.
                        try {
                            UnifiedNativeAdView unifiedNativeAdView;
                            if (smallLayout) {
                                unifiedNativeAdView = (UnifiedNativeAdView) context.getLayoutInflater().inflate(R.layout.native_ad_layout_new_small, null);
                            } else {
                                unifiedNativeAdView = (UnifiedNativeAdView) context.getLayoutInflater().inflate(R.layout.native_ad_layout_new, null);
                            }
                            unifiedNativeAdView.isHardwareAccelerated();
                            populateNativeAdView(nativeAd, unifiedNativeAdView);
                            linearLayout.removeAllViews();
                            linearLayout.addView(unifiedNativeAdView);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                adLoaderBuilder.forUnifiedNativeAd(loadedListener);
                adLoaderBuilder.withAdListener(new LoggingAdListener());
                adLoaderBuilder.withNativeAdOptions(new NativeAdOptions.Builder().build());
                AdLoader adLoader = adLoaderBuilder.build();
                AdRequest.Builder requestBuilder = new AdRequest.Builder();
                requestBuilder.addTestDevice("F8F53227A90B000BF5A7E38C09A07D96");
                adLoader.loadAd(requestBuilder.build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels only a dialog that is showing, and returns null in every case. Writing d =
     * cancelDialog(d) therefore both cancels the dialog and clears the caller's reference.
     */
    public static Dialog cancelDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        return null;
    }


    /**
     * Returns true straight away when the active network is connecting or connected, or is
     * connected and available. Otherwise it tries an HTTP probe with a 3000 ms connect timeout if
     * the active network reports connected, counting only a 200 response as true. If there is no
     * active network, or it is not connected, it scans all networks and returns true for any WIFI
     * or MOBILE type that is connected and available. The result is never null.
     */
    public static Boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Example: with no active network (null), both sides of the && are true, the probe is
        // skipped and the scan over all networks decides the answer.
        if ((activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) && (activeNetworkInfo == null || !activeNetworkInfo.isConnected() || !connectivityManager.getActiveNetworkInfo().isAvailable())) {
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                try {
                    HttpURLConnection httpURLConnection = (HttpURLConnection) new URL("http://www.google.com").openConnection();
                    httpURLConnection.setConnectTimeout(3000);
                    httpURLConnection.connect();
                    if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        return Boolean.valueOf(true);
                    }
                    return Boolean.valueOf(false);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    return Boolean.valueOf(false);
                } catch (IOException e) {
                    e.printStackTrace();
                    return Boolean.valueOf(false);
                }
            } else if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                // The type name is compared ignoring case, so "wifi" and "WIFI" both match.
                for (NetworkInfo networkInfo : connectivityManager.getAllNetworkInfo()) {
                    System.out.println("get network type :::" + networkInfo.getTypeName());
                    if ((networkInfo.getTypeName().equalsIgnoreCase("WIFI") || networkInfo.getTypeName().equalsIgnoreCase("MOBILE")) && networkInfo.isConnected() && networkInfo.isAvailable()) {
                        return Boolean.valueOf(true);
                    }
                }
                return Boolean.valueOf(false);
            }
        }
        return Boolean.valueOf(true);
    }


    /**
     * A null view is ignored. Otherwise the view jumps to 90% scale and grows back to 100% over 40
     * ms, overshooting slightly past full size before it settles.
     */
    public static void animatePop(View view) {
        if (view == null) {
            return;
        }
        view.setScaleY(0.9f);
        view.setScaleX(0.9f);
        ViewPropertyAnimator animator = view.animate().scaleY(1).scaleX(1).setDuration(40);
        animator.setInterpolator(overshootInterpolator);
        animator.start();
    }


    /**
     * The caller owns the returned dialog and must dismiss it, for example through cancelDialog,
     * because it is not cancelable.
     */
    public static Dialog showLoadingDialog(Context context) {
        Dialog dialog = new Dialog(context);
        // Window features must be requested before setContentView adds content; after it, the
        // request throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.setContentView(R.layout.layout_loading_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        // The wrap-content size is copied from the window's current attributes but only applied
        // after show().
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        ImageView imageView = (ImageView) dialog.findViewById(R.id.imgLoader);
        // One full turn about the image centre every 500 ms, repeated forever.
        RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(500);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        imageView.startAnimation(rotateAnimation);
        dialog.show();
        dialog.getWindow().setAttributes(layoutParams);
        return dialog;
    }


    /**
     * nativeAd must already be set, since populateNativeAdView reads it without a null check. This
     * method uses native_ad_layout_small, not the layouts showNativeAd chooses. It replaces
     * whatever linearLayout held.
     */
    public static void inflateNativeAd(Activity activity, LinearLayout linearLayout) {
        UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(R.layout.native_ad_layout_small, null);
        unifiedNativeAdView.isHardwareAccelerated();
        populateNativeAdView(nativeAd, unifiedNativeAdView);
        linearLayout.removeAllViews();
        linearLayout.addView(unifiedNativeAdView);
    }
}
