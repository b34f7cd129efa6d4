/*
 * Shows a grid of downloadable themes with native ad tiles mixed in, and downloads and unpacks a
 * chosen theme. A click on a theme either shows a confirmation dialog that leads to a rewarded
 * video, or starts a download at once. When the video closes with a reward, the download starts
 * from the close callback. The adapter's selectedItem, selectedPosition, downloadAllowed and
 * dialog views are shared with the inner DownloadFileTask. The task streams the zip into the zip
 * directory, unzips it into the themes directory, and returns the theme name to the hosting
 * activity as its result.
 */
package app.adapters;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.model.ThemeStoreItem;
import app.util.AdManager;
import app.util.AdsDialogFragment;
import app.util.AppUtils;
import app.util.AssetPaths;
import app.util.ZipUtils;
import app.evnevia.DismissClickListener;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import animation.effect.birthdayvideomaker.moviemaker.MyApplication;
import animation.effect.birthdayvideomaker.moviemaker.R;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.sasank.roundedhorizontalprogress.RoundedHorizontalProgressBar;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ThemeStoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RewardedVideoAdListener {

    /**
     * Used for inflating dialogs, Glide loads, asset path lookups, and for returning the finished
     * theme through setResult and finish.
     */
    public Activity activity;

    /**
     * Adapter position of the last clicked theme, so ad slots before it are counted.
     * showDownloadDialog reads its title from items at this position.
     */
    public int selectedPosition;
    /**
     * Created non-cancelable here. The download task and the reward close handler dismiss it only
     * when it is currently added.
     */
    public AdsDialogFragment waitDialog;
    /**
     * Themes and ad slots in display order. An ad slot is a ThemeStoreItem whose type is "ad".
     */
    public ArrayList<ThemeStoreItem> items;

    /**
     * Set only by onRewarded. Every other rewarded-video callback clears it, and
     * onRewardedVideoAdClosed reads it to decide whether to download.
     */
    public boolean rewardEarned = false;

    /**
     * Replaced by each call to showDownloadDialog. The download task keeps its own reference to
     * the instance it was given.
     */
    public Dialog downloadDialog;
    public TextView progressText;

    /**
     * Cleared by the download dialog's Cancel button and by a failed download, and checked on
     * every chunk read and in onPostExecute. It is set true again only when onPostExecute deletes
     * a leftover zip.
     */
    public boolean downloadAllowed = true;
    /**
     * Reassigned by showDownloadDialog. onProgressUpdate reads this field at each update instead
     * of a copy held by the task.
     */
    public RoundedHorizontalProgressBar progressBar;
    /**
     * Theme to download once a rewarded video closes. onPostExecute also reads it to name the
     * destination folder and the result.
     */
    public ThemeStoreItem selectedItem;
    public LinearLayout containerLayout;

    /**
     * Builds the mixed list, starts loading a rewarded video with this adapter as its listener,
     * and prepares the wait dialog.
     */
    public ThemeStoreAdapter(Activity activity, List<ThemeStoreItem> list) {
        this.activity = activity;
        items = new ArrayList<>();

        // Insert an ad slot every MyApplication.adInterval themes, or a single one at the end of a short list
        if (list.size()> MyApplication.adInterval){
            // With an interval of 4 and 10 themes, ad slots go before themes 4 and 8. That gives 4
            // themes, ad, 4 themes, ad, 2 themes, for 12 rows. The size check skips an ad before
            // index 0.
            for (int i = 0; i < list.size(); i++) {
                if (items.size() != 0 && i % MyApplication.adInterval == 0) {
                    ThemeStoreItem item = new ThemeStoreItem();
                    item.type = "ad";
                    items.add(item);
                }
                items.add(list.get(i));
            }

        }else {

            // A list no longer than the interval, including an empty one, gets all its themes
            // followed by exactly one ad slot.
            items.addAll(list);
            ThemeStoreItem item = new ThemeStoreItem();
            item.type = "ad";
            items.add(item);
        }

        Log.e("ThemeAdapter", " --- "+items.size());

        AdManager.loadRewardedVideoAd(activity,this);
        waitDialog = new AdsDialogFragment();
        waitDialog.setCancelable(false);
    }


    /**
     * Type 0 is an ad slot and type 1 is a theme. Every item needs a non-null type, because
     * equalsIgnoreCase is called on it.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position).type.equalsIgnoreCase("ad"))
            return 0;
        else
            return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType produces only 0 and 1, so the null fallback below is not reached for
        // items built by this adapter.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 0:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ad, parent, false);
                viewHolder = new AdViewHolder(view);
                view.setTag(viewHolder);
                return viewHolder;
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_thumb, parent, false);
                viewHolder = new ImageViewHolder(view);
                view.setTag(viewHolder);
                return viewHolder;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Log.e("ThemeAdapter", " --- "+(holder instanceof AdViewHolder)+" posss- > "+position);
        // Every ad slot shows the same native ad held in AdManager.nativeAd. While none is loaded,
        // the slot shows its placeholder text instead of the ad layout.
        if (holder instanceof AdViewHolder) {

            try {

            AdViewHolder adViewHolder = (AdViewHolder) holder;
            UnifiedNativeAd nad = AdManager.nativeAd;
            if (nad != null){
                adViewHolder.placeholderLayout.setVisibility(View.VISIBLE);
                adViewHolder.placeholderText.setVisibility(View.GONE);
                populateAdView(nad,(((AdViewHolder) holder).adView));

            }else {
                adViewHolder.placeholderLayout.setVisibility(View.GONE);
                adViewHolder.placeholderText.setVisibility(View.VISIBLE);
            }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            // The click lambda captures this position and item at bind time.
            final ThemeStoreItem item = items.get(position);

            ((RequestBuilder) Glide.with(activity).load(item.thumbUrl).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)))
                    .into(imageViewHolder.imageView);


            // The order matters here. selectedPosition and selectedItem must be set before
            // showDownloadDialog reads the title, and before the rewarded-video close handler
            // reads the item to download.
            imageViewHolder.itemView.setOnClickListener((v) -> {
                selectedPosition = position;
                selectedItem = item;
                Log.e("ThemeAdapter"," --- loadedd "+MyApplication.rewardedVideoAd.isLoaded());
                // A loaded rewarded video means the download has to be earned. The user confirms
                // first, and the download then runs from onRewardedVideoAdClosed only if
                // onRewarded fired.
                if (MyApplication.rewardedVideoAd.isLoaded()){

                    Dialog questionDialog = new Dialog(activity);
                    questionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    questionDialog.setContentView(R.layout.dlg_warning_native_admob);
                    LinearLayout adLayout = (LinearLayout) questionDialog.findViewById(R.id.home_ad_container);
                    AdManager.showNativeAd(activity,adLayout,true);

                    questionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    questionDialog.setCanceledOnTouchOutside(false);
                    questionDialog.setCancelable(false);
                    ((Button) questionDialog.findViewById(R.id.btnCancel)).setOnClickListener(new DismissClickListener(questionDialog));
                    ((Button) questionDialog.findViewById(R.id.btnOK)).setOnClickListener(view -> {
                        questionDialog.dismiss();
                        // Loaded state is checked again on OK. If the video is no longer loaded,
                        // the download starts directly without a reward.
                        if (MyApplication.rewardedVideoAd.isLoaded()){
                            MyApplication.rewardedVideoAd.show();
                        }else {
                            showDownloadDialog();
                            StringBuilder filePath = new StringBuilder();
                            // The zip name is the theme name with every space removed, so "Happy
                            // Day" is saved as HappyDay in the zip directory.
                            filePath.append(AssetPaths.getZipDir(activity)).append(item.getName().replaceAll(" ", ""));
                            Log.e("ThemeAdapter", " --- " + filePath);
                            AdManager.showNativeAd(activity, adLayout,true);
                            new DownloadFileTask(item.downloadUrl, filePath.toString(), progressText,item.fileSize,downloadDialog).execute();

                        }

                    });
                    questionDialog.show();
                }else {
                    // No rewarded video is ready, so the download starts directly.
                    // showDownloadDialog must run first, because it assigns the downloadDialog,
                    // progressText and containerLayout used on the next lines.
                    showDownloadDialog();
                    StringBuilder filePath = new StringBuilder();
                    filePath.append(AssetPaths.getZipDir(activity)).append(item.getName().replaceAll(" ", ""));


                    Log.e("ThemeAdapter", " --- " + filePath);

                    AdManager.showNativeAd(activity, containerLayout,true);
                    new DownloadFileTask(item.downloadUrl, filePath.toString(), progressText,item.fileSize,downloadDialog).execute();

                }


            });
        }
    }

    /**
     * Builds a new non-cancelable dialog and stores its ad container, progress bar and progress
     * label in adapter fields for the task to update. Cancel clears downloadAllowed, so the
     * running task stops at its next chunk and onPostExecute deletes the partial zip.
     */
    public void showDownloadDialog() {
        Log.e("ThemeAdapter", " --- showing download dialog");

        downloadDialog = new Dialog(activity);
        downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        downloadDialog.setContentView(R.layout.dlg_download);
        downloadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        downloadDialog.setCanceledOnTouchOutside(false);
        downloadDialog.setCancelable(false);
        containerLayout =(LinearLayout) downloadDialog.findViewById(R.id.home_ad_container);
        AdManager.showNativeAd(activity,containerLayout,true);

        progressBar = downloadDialog.findViewById(R.id.roundedHorizontalProgressBar);

        TextView titleText = (TextView) downloadDialog.findViewById(R.id.path_downloading);
        titleText.setText(items.get(selectedPosition).getName());
        progressText = downloadDialog.findViewById(R.id.progression);

        downloadDialog.findViewById(R.id.btnCancel).setOnClickListener(v -> {
            downloadAllowed = false;
            downloadDialog.cancel();
        });
    }

    /**
     * Static accessor used by DownloadFileTask to read the live cancel flag of the enclosing
     * adapter.
     */
    public static boolean isDownloadAllowed(ThemeStoreAdapter adapter) {
        return adapter.downloadAllowed;
    }

    public static ThemeStoreItem getSelectedItem(ThemeStoreAdapter adapter) {
        return adapter.selectedItem;
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved before the check.
     * The trailing separator on the prefix keeps a sibling like /data/themes2/x from matching base
     * /data/themes. The base directory itself does not count as inside, and any IOException
     * returns false.
     */
    private static boolean isInsideDir(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        Log.e("ThemeAdapter"," = loaded");
        this.rewardEarned = false;

    }

    @Override
    public void onRewardedVideoAdOpened() {
        this.rewardEarned = false;
    }

    @Override
    public void onRewardedVideoStarted() {

        this.rewardEarned = false;

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Loads the next rewarded video right away so a later click can offer one. This runs
        // whether or not a reward was earned.
        AdManager.loadRewardedVideoAd(activity,this);
        Log.e("ThemeAdapter","onRewardedVideoAdClosed --- "+rewardEarned);
        // The download starts on close only if onRewarded set rewardEarned; a video closed before
        // its reward leaves it false.
        if (this.rewardEarned) {
            try {

                if (this.waitDialog != null && waitDialog.isAdded()) {
                    waitDialog.dismiss();
                }
                showDownloadDialog();


                StringBuilder filePath = new StringBuilder();
                // Uses selectedItem rather than a captured item, because this callback has no link
                // to the click that opened the video.
                filePath.append(AssetPaths.getZipDir(activity)).append(selectedItem.getName().replaceAll(" ", ""));

                AdManager.showNativeAd(activity, containerLayout,true);
                Log.e("ThemeAdapter", "onRewardedVideoAdClosed --- " + filePath);
                new DownloadFileTask(selectedItem.downloadUrl, filePath.toString(), progressText,selectedItem.fileSize,downloadDialog).execute();


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRewardedVideoCompleted() {
        this.rewardEarned = false;
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

        this.rewardEarned = false;
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        this.rewardEarned = false;
        Log.e("ThemeAdapter", "onRewardedVideoAdFailedToLoad = failed"+errorCode);

    }

    @Override
    public void onRewarded(RewardItem rewardItem) {

        this.rewardEarned = true;

    }

    @Override
    public long getItemId(int position) {
        // Every position reports the same id, 0.
        return 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the thumbnail view that onBindViewHolder fills through Glide.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ImageViewHolder(View view) {
            super(view);
            this.imageView = (ImageView) view.findViewById(R.id.theme_item_iv);
        }
    }

    /**
     * Registers the native ad asset views once at creation. populateAdView registers the same
     * views again before filling them.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        public TextView placeholderText;
        public RelativeLayout placeholderLayout;
        public UnifiedNativeAdView adView;

        public AdViewHolder(View view) {
            super(view);

            this.placeholderText = view.findViewById(R.id.ad_placeholder_tv);
            this.placeholderLayout = (RelativeLayout) view.findViewById(R.id.ad_placeholder);
            this.adView = (UnifiedNativeAdView) view.findViewById(R.id.native_ad_view);

            adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));
            adView.setPriceView(adView.findViewById(R.id.ad_price));
            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
            adView.setStoreView(adView.findViewById(R.id.ad_store));
            adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        }


    }

    /**
     * Fills each asset view from the ad. Optional fields that are null hide their view: INVISIBLE
     * keeps the space, while a missing icon uses GONE and collapses it. setNativeAd is called only
     * after all assets are set, and video callbacks are attached only when the ad has video
     * content.
     */
    public void populateAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        MediaView mediaView = adView.findViewById(R.id.ad_media);

        mediaView.setOnHierarchyChangeListener(new ImageBoundsListener(this));
        adView.setMediaView(mediaView);
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        try {
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        NativeAd.Image icon = nativeAd.getIcon();
        if (icon == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }
        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeAd);
        VideoController videoController = nativeAd.getVideoController();
        if (videoController.hasVideoContent()) {
            videoController.setVideoLifecycleCallbacks(new AdEventAdapter(this));
        }
    }


    /**
     * Inner class so it can read and clear the adapter's downloadAllowed flag and update its
     * shared progress bar. The AsyncTask callbacks run in order: onPreExecute on the UI thread,
     * doInBackground on a worker thread, then onProgressUpdate and onPostExecute on the UI thread.
     */
    @SuppressLint("StaticFieldLeak")
    class DownloadFileTask extends AsyncTask<String, String, String> {

        public String filePath;

        public String url;
        /**
         * Declared size of the theme, used as the denominator of the progress percentage.
         */
        public int fileSize;

        public TextView progressText;
        public Dialog progressDialog;

        public DownloadFileTask(String url, String filePath, TextView progressText,int fileSize,Dialog progressDialog) {
            this.filePath = filePath;
            this.url = url;
            this.progressText = progressText;
            this.fileSize = fileSize;
            this.progressDialog = progressDialog;
            Log.e("ThemeAdapter", "DownloadFileFromURL --- "+this.filePath);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            if (waitDialog != null && waitDialog.isAdded()) {
                waitDialog.dismiss();
            }

            this.progressDialog.show();
        }

        @Override
        public String doInBackground(String... params) {

            BufferedInputStream input = null;
            FileOutputStream output = null;
            try {
                // The target path is checked before any network traffic. A path outside the zip
                // directory returns without creating a file, so onPostExecute finds nothing to
                // unzip.
                if (!isInsideDir(AssetPaths.getZipDir(activity), this.filePath)) {
                    Log.e("ThemeAdapter", "Error: invalid file path " + this.filePath);
                    return null;
                }
                URL url = new URL(this.url);
                url.openConnection().connect();
                // The network stream is wrapped in an 8192-byte buffer and read in 1024-byte
                // chunks.
                input = new BufferedInputStream(url.openStream(), 8192);
                output = new FileOutputStream(this.filePath);

                byte[] data = new byte[1024];
                long total = 0;

                while (true) {
                    int count = input.read(data);

                    // The loop stops at end of stream, or when the user cancels between chunks. A
                    // cancel leaves a partial file for onPostExecute to delete.
                    if (count == -1 || !isDownloadAllowed(ThemeStoreAdapter.this)) {
                        break;
                    }

                    total += (long) count;

                    StringBuilder progress = new StringBuilder();
                    // Percentage is computed from the declared fileSize, not a server length. For
                    // example, fileSize 2048 and total 1024 give 50. If fileSize is too small the
                    // value passes 100, and onProgressUpdate clamps it. A fileSize of 0 throws
                    // ArithmeticException here, which the catch below handles as a failed download.
                    progress.append((int) ((100 * total) / ((long) this.fileSize)));
                    // Progress is published before the chunk is written, so the label can run one
                    // chunk ahead of the bytes on disk.
                    publishProgress(progress.toString());

                    // Only count bytes are written, because the last read can fill the buffer only
                    // partly.
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                Log.e("ThemeAdapter", "Error: " + e.getMessage());
                // A failed download ends like a cancelled one: onPostExecute removes the partial
                // zip instead of unzipping it.
                downloadAllowed = false;
                try {
                    if (output != null) output.close();
                    if (input != null) input.close();
                } catch (IOException ignored) {
                }
            }
            return null;
        }

        @Override
        public void onProgressUpdate(String... progress) {
            try {
                if (Integer.parseInt(progress[0]) <= 100) {
                    progressBar.setProgress(Integer.parseInt(progress[0]));
                    progressText.setText(Integer.parseInt(progress[0]) + "%");
                } else {
                    progressBar.setProgress(100);
                    progressText.setText("100%");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.e("ThemeAdapter", "Downloading Progress ===>>>>"+ Integer.parseInt(progress[0]));
        }

        @Override
        public void onPostExecute(String result) {
            // Unzips only when the zip exists and the download was neither cancelled nor failed.
            // Otherwise the else branch treats the file as a partial download.
            if (new File(this.filePath).exists() && isDownloadAllowed(ThemeStoreAdapter.this)) {

                try {

                    String destination = AssetPaths.getThemesDir(activity);
                    // With themes dir /t/ and the name "Happy Day", the destination is
                    // /t/HappyDay/, which must canonicalise to a path under /t.
                    destination += getSelectedItem(ThemeStoreAdapter.this).getName().replaceAll(" ", "") + File.separator;

                    if (!isInsideDir(AssetPaths.getThemesDir(activity), destination)) {
                        Log.e("ThemeAdapter", "invalid destination: " + destination);
                        new File(filePath).delete();
                        this.progressDialog.dismiss();
                        return;
                    }

                    // The zip is deleted whatever the unzip result, so a failed unzip still leaves
                    // no download behind.
                    boolean unzipped = ZipUtils.unzipRenamed(filePath, destination);
                    File zipFile = new File(filePath);
                    Log.d("DELETED ", " " + zipFile.delete());

                    this.progressDialog.dismiss();
                    // A failed unzip leaves no theme behind and returns no result.
                    if (!unzipped) {
                        AppUtils.deleteRecursive(new File(destination));
                        return;
                    }

                    Intent intent = new Intent();
                    intent.putExtra("result", getSelectedItem(ThemeStoreAdapter.this).getName().replaceAll(" ", ""));
                    // Hands the space-free theme name back to the activity that opened this
                    // screen, then closes it.
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                } catch (Error error) {
                    Log.e("ThemeAdapter", "IOEXCEPTION: " + error.toString());
                }
            } else {
                // All of this runs only when a zip file exists. The flag is reset so the next
                // download can run, the progress display is zeroed, the partial file is removed,
                // and the dialog is closed.
                File zipFile = new File(this.filePath);
                if (zipFile.exists()) {
                    downloadAllowed = true;
                    progressBar.setProgress(0);
                    progressText.setText("0 %");
                   zipFile.delete();
                   this.progressDialog.dismiss();
                }
            }
        }
    }


}
