/*
 * Shows downloadable sticker packs in a RecyclerView with native-ad rows mixed in, and runs the
 * download of a tapped pack. A tap records the position and item, then either offers a rewarded
 * video first (when one is loaded) or goes straight to the progress dialog and a DownloadTask;
 * when a rewarded video closes with a reward earned, the same download starts. DownloadTask
 * streams the file into the sticker folder while the shared downloadAllowed flag lets the dialog's
 * cancel button stop it, then unzips the archive into the extract folder, deletes the zip and
 * hands the pack name back to the activity as its result. showDownloadDialog must run before each
 * DownloadTask is built, because the task takes the progressText and progressDialog that it
 * creates.
 */
package app.adapters;

import common.ViewUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.model.StickerStoreItem;
import app.util.AdManager;
import app.util.AdsDialogFragment;
import app.util.AppUtils;
import app.util.AssetPaths;
import app.util.ZipUtils;
import app.evnevia.DismissClickListener;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.Log;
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
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.sasank.roundedhorizontalprogress.RoundedHorizontalProgressBar;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class StickerStoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RewardedVideoAdListener {



  /**
   * Set to true only by onRewarded and cleared by the other rewarded callbacks;
   * onRewardedVideoAdClosed reads it to decide whether the download starts.
   */
  public boolean rewardEarned= false;
  /**
   * Shared between the UI thread and DownloadTask's background thread: cleared by the dialog's
   * cancel button or a download failure, and set back to true in onPostExecute's cancelled branch.
   */
  public boolean downloadAllowed = true;
  /**
   * These three views are replaced on every showDownloadDialog call; a task keeps the dialog and
   * text it was built with, but onProgressUpdate reads progressBar from this field.
   */
  public Dialog progressDialog;
  public TextView progressText;
  public RoundedHorizontalProgressBar progressBar;
  public List<StickerStoreItem> items = new ArrayList<>();
  public Activity activity;
  public AdsDialogFragment adsDialog;
  /**
   * Last tapped row, set in the click listener; showDownloadDialog and onPostExecute read it to
   * get the pack name.
   */
  public int position;
  /**
   * Layout handed to AdManager.showNativeAd when a download starts without a rewarded video.
   */
  public LinearLayout container;
  public StickerStoreItem selectedItem;

  /**
   * Rows whose type is "ad", in any letter case, map to view type 0 (ad layout); every other type
   * maps to 1 (sticker layout).
   */
  @Override public int getItemViewType(int position) {
    return items.get(position).type.equalsIgnoreCase("ad") ? 0 : 1;
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

    View itemView;
    RecyclerView.ViewHolder viewHolder = null;
    // The view types here must match the values returned by getItemViewType; the default branch
    // returns null for any other value.
    switch (viewType) {
      case 0:
        itemView = ViewUtils.inflate(parent, R.layout.ad_view_large, parent, false);
        viewHolder = new AdViewHolder(itemView);
        break;
      case 1:
        itemView = ViewUtils.inflate(parent, R.layout.sticker_item, parent, false);
        viewHolder = new StickerViewHolder(itemView);
        break;
      default:
        return null;
    }
    // The holder is also stored as the item view's tag.
    itemView.setTag(viewHolder);
    return viewHolder;
  }

  @Override public long getItemId(int position) {
    return 0;
  }

  @Override public int getItemCount() {
    return items.size();
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    Log.e("StickerStoreAdapter", " --- "+(holder instanceof AdViewHolder)+" posss- > " + position);
    if (holder instanceof AdViewHolder) {
      try {
        AdViewHolder adViewHolder = (AdViewHolder) holder;
        // The native ad comes from a static field on AdManager, so every ad row shows the same ad;
        // while it is null the row shows only its label.
        UnifiedNativeAd unifiedNativeAd = AdManager.nativeAd;
        if (unifiedNativeAd == null) {
          adViewHolder.getAdLayout().setVisibility(View.GONE);
          adViewHolder.getAdLabel().setVisibility(View.VISIBLE);
        } else {
          adViewHolder.getAdLayout().setVisibility(View.VISIBLE);
          adViewHolder.getAdLabel().setVisibility(View.GONE);
          populateNativeAd(unifiedNativeAd, adViewHolder.nativeAdView);
        }
      } catch (Exception e) {
        // Any failure while binding an ad row is logged and leaves that row as it was, instead of
        // crashing the list.
        e.printStackTrace();
      }
    } else {
      StickerViewHolder mHolder = (StickerViewHolder) holder;
      ((RequestBuilder) Glide.with(activity)
          .load(items.get(position).thumbnailUrl)
          .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)))
          .into(mHolder.stickerImage);
      mHolder.stickerName.setText(items.get(position).getName());
      // The listener captures the position from bind time and stores it with the item, so the
      // later dialog, reward and download steps all work on this row.
      mHolder.itemView.setOnClickListener(view -> {

        this.position = position;
        selectedItem = items.get(position);
        // With a rewarded video ready, the user is asked first; without one, the download starts
        // at once.
        if (MyApplication.rewardedVideoAd.isLoaded()) {
          Dialog mDialog = new Dialog(activity);
          mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.bg_screen2)));
          mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
          mDialog.setCancelable(false);
          mDialog.setContentView(R.layout.dialog_no_videos_found);

          Button mDownloadButton = (Button) mDialog.findViewById(R.id.dialog_button_yes);
          Button mCancelButton = (Button) mDialog.findViewById(R.id.dialog_button_no);
          mCancelButton.setOnClickListener(new DismissClickListener(mDialog));
          mDownloadButton.setOnClickListener(v -> {
            mDialog.dismiss();

            // The ad may have been consumed or expired while the dialog was open, so it is checked
            // again; if it is shown, the download waits for onRewardedVideoAdClosed.
            if (MyApplication.rewardedVideoAd.isLoaded()) {
              MyApplication.rewardedVideoAd.show();
            } else {

              showDownloadDialog();
              String stickerBasePath = AssetPaths.getStickerBasePath(activity);
              // Spaces are stripped from the pack name, e.g. "Cake Pack" becomes "CakePack", and
              // the result is appended to the base path with no separator added here.
              String stickerName = selectedItem.getName().replaceAll(" ","");
              new DownloadTask(selectedItem.downloadUrl,stickerBasePath+""+stickerName,progressText,selectedItem.size,progressDialog).execute();

            }
          });
          mDialog.show();

        } else {


          showDownloadDialog();
          String stickerBasePath = AssetPaths.getStickerBasePath(activity);
          String stickerName = selectedItem.getName().replaceAll(" ","");
          // A native ad is placed in container while this download runs.
          AdManager.showNativeAd(activity, container, true);
          new DownloadTask(selectedItem.downloadUrl,stickerBasePath+""+stickerName,progressText,selectedItem.size,progressDialog).execute();

        }
      });
    }
  }

  @Override public void onRewardedVideoAdLoaded() {
  rewardEarned = false;
  }

  @Override public void onRewardedVideoAdOpened() {
  rewardEarned = false;
  }


  @Override public void onRewardedVideoStarted() {

  }







  /**
   * Builds a new progress dialog each call but does not show it; DownloadTask.onPreExecute shows
   * it. The title uses items.get(position), so position must be set first.
   */
  public final void showDownloadDialog() {
    progressDialog = new Dialog(activity);
    progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    progressDialog.setContentView(R.layout.custom_progress_dialog);
    progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    progressDialog.setCanceledOnTouchOutside(false);
    progressDialog.setCancelable(false);
    ((TextView)progressDialog.findViewById(R.id.dialog_text)).setText(items.get(position).getName());

    progressBar = (RoundedHorizontalProgressBar) progressDialog.findViewById(R.id.progress_rounded);

    progressText = (TextView) progressDialog.findViewById(R.id.progress_text);
    // The cancel button only clears the flag and closes the dialog; the background loop stops on
    // its next chunk, and onPostExecute deletes the partial file.
    progressDialog.findViewById(R.id.dialog_button_no).setOnClickListener(view -> {

      downloadAllowed = false;
      progressDialog.cancel();
    });
  }

  @Override public void onRewardedVideoCompleted() {

    rewardEarned = false;
  }



  @Override public void onRewarded(RewardItem rewardItem) {
    rewardEarned = true;
  }



  /**
   * The next rewarded video is requested before anything else, so one may be ready for the next
   * tap. A download starts only if a reward was earned, and any failure, such as having no
   * selected item, is only logged.
   */
  @Override public void onRewardedVideoAdClosed() {
    AdManager.loadRewardedVideoAd(activity, this);
    if (rewardEarned) {
      try {
        if (adsDialog != null && adsDialog.isAdded()) adsDialog.dismiss();
        showDownloadDialog();
        String stickerBasePath = AssetPaths.getStickerBasePath(activity);
        String stickerName = selectedItem.getName().replaceAll(" ","");
        new DownloadTask(selectedItem.downloadUrl,stickerBasePath+""+stickerName,progressText,selectedItem.size,progressDialog).execute();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }



  @Override public void onRewardedVideoAdFailedToLoad(int errorCode) {
  rewardEarned = false;
  }

  @Override public void onRewardedVideoAdLeftApplication() {
  rewardEarned = false;
  }

  @SuppressLint("StaticFieldLeak")
  class DownloadTask extends AsyncTask<String, String, String> {

    public TextView progressText;
    public int totalSize;
    public Dialog dialog;
    public String url;

    public DownloadTask(String url, String filePath, TextView progressText, int totalSize, Dialog dialog) {
      this.filePath = filePath;
      this.url = url;
      this.progressText = progressText;
      this.totalSize = totalSize;
      this.dialog = dialog;
    }

    public String filePath;

    @Override public String doInBackground(String... params) {
      int count;
      InputStream inputStream = null;
      OutputStream outputStream = null;
      try {
        // This local URL hides the field of the same name.
        URL url = new URL(this.url);

        URLConnection connection = url.openConnection();
        connection.connect();

        // The reported content length is not used; progress is measured against totalSize, the
        // item's declared size.
        connection.getContentLength();

        // Data is read through a buffered stream (8192 bytes) opened on the URL and written in
        // 1024-byte chunks.
        inputStream = new BufferedInputStream(url.openStream(), 8192);
        outputStream = new FileOutputStream(filePath);
        byte[] data = new byte[1024];
        long total = 0;
        while ((count = inputStream.read(data)) != -1) {
          // Stops when the user cancels the progress dialog
          if (!downloadAllowed) {
            // Breaking out here leaves a partial file on disk, which onPostExecute removes because
            // the flag is now false.
            break;
          }
          total += count;
          // Percent is computed in long arithmetic: 512000 of 1024000 bytes gives 50. A totalSize
          // of 0 throws ArithmeticException, which the catch below treats as a failed download.
          publishProgress("" + (int) ((total * 100) / totalSize));
          outputStream.write(data, 0, count);
        }
        outputStream.flush();
        outputStream.close();
        inputStream.close();
      } catch (Exception e) {
        Log.e("Error: ", "" + e.getMessage());
        // A failed download ends like a cancelled one: onPostExecute removes the partial file
        // instead of unzipping it.
        downloadAllowed = false;
        try {
          if (outputStream != null) outputStream.close();
          if (inputStream != null) inputStream.close();
        } catch (IOException ignored) {
        }
      }

      // The result is always null; onPostExecute decides from the file and the flag instead.
      return null;
    }

    @Override public void onProgressUpdate(String... progress) {
      try {
        // A declared size smaller than the real file gives values over 100, which are shown as
        // 100%.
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
      Log.d("Downloading Progress", "===>>>>" + Integer.parseInt(progress[0]));
    }

    /**
     * Runs on the main thread after doInBackground. Success needs both the file on disk and the
     * flag still true; a cancelled or failed download falls to the else-if.
     */
    @Override public void onPostExecute(String result) {

      File fileTocheck = new File(filePath);
      if (fileTocheck.exists() && downloadAllowed) {

        try {
          String extractDirectory = AssetPaths.getExtractBasePath(activity);
          // The pack name is read again from the adapter's current position, not stored in the
          // task, so the extract folder is e.g. extractDirectory + "CakePack" + separator.
          String stickerName = getItems(StickerStoreAdapter.this).get(getPosition(StickerStoreAdapter.this)).getName().replaceAll(" ","");
          boolean unzipped = ZipUtils.unzip(filePath,extractDirectory+""+stickerName+""+File.separator);
          // The zip is deleted whether or not unzipping worked.
          Log.d("DELETED ", " " + new File(filePath).delete());
          dialog.dismiss();
          // A failed unzip leaves no sticker pack behind and returns no result.
          if (!unzipped) {
            AppUtils.deleteRecursive(new File(extractDirectory + stickerName));
            return;
          }
          Intent intent = new Intent();
          intent.putExtra("result", getItems(StickerStoreAdapter.this).get(getPosition(StickerStoreAdapter.this)).getName().replaceAll(" ",""));
          activity.setResult(Activity.RESULT_OK, intent);
          activity.finish();
        } catch (Error e) {
          Log.e("IOEXCEPTION: ", e.toString());
        }
      } else if (new File(filePath).exists()) {
        // Download was cancelled: reset the progress and remove the partial file
        downloadAllowed = true;
        progressBar.setProgress(0);
        progressText.setText(0 + "%");
        new File(filePath).delete();
        dialog.dismiss();
      }
    }

    /**
     * The ads dialog is closed before the progress dialog built by showDownloadDialog is shown.
     */
    @Override public void onPreExecute() {
      super.onPreExecute();
      if (adsDialog != null && adsDialog.isAdded()) {
        adsDialog.dismiss();
      }
      dialog.show();
    }
  }

  public class StickerViewHolder extends RecyclerView.ViewHolder {

    public TextView stickerName;
    public ImageView stickerImage;

    public StickerViewHolder(View itemView) {
      super(itemView);
      stickerImage = itemView.findViewById(R.id.sticker_img);
      stickerName = itemView.findViewById(R.id.sticker_name);
    }
  }

  /**
   * Registers each asset view once when the holder is built; populateNativeAd registers them again
   * before filling them.
   */
  public class AdViewHolder extends RecyclerView.ViewHolder {

    public UnifiedNativeAdView nativeAdView;
    public RelativeLayout adLayout;
    public TextView adLabel;

    public AdViewHolder(View view) {
      super(view);
      adLabel = view.findViewById(R.id.ad_label);
      adLayout = view.findViewById(R.id.ad_layout);
      nativeAdView = (UnifiedNativeAdView) view.findViewById(R.id.ad_view);

      nativeAdView.setMediaView((MediaView) nativeAdView.findViewById(R.id.ad_media));

      // Register the view used for each individual asset.
      nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
      nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
      nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
      nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_icon));
      nativeAdView.setPriceView(nativeAdView.findViewById(R.id.ad_price));
      nativeAdView.setStarRatingView(nativeAdView.findViewById(R.id.ad_stars));
      nativeAdView.setStoreView(nativeAdView.findViewById(R.id.ad_store));
      nativeAdView.setAdvertiserView(nativeAdView.findViewById(R.id.ad_advertiser));

    }

    public RelativeLayout getAdLayout() {
      return adLayout;
    }

    public TextView getAdLabel() {
      return adLabel;
    }


  }

  /**
   * Fills the ad view from the ad. A missing optional asset is hidden: INVISIBLE keeps its space,
   * while the icon uses GONE and collapses. setNativeAd is called after all assets are set, and
   * video callbacks are attached only when the ad has video content.
   */
  public void populateNativeAd(UnifiedNativeAd ad, UnifiedNativeAdView v) {
    MediaView mediaView = (MediaView) v.findViewById(R.id.ad_media);
    // ImageBoundsListener turns on adjust-view-bounds for each image the media view adds.
    mediaView.setOnHierarchyChangeListener(new ImageBoundsListener(this));
    v.setMediaView(mediaView);

    v.setHeadlineView(v.findViewById(R.id.ad_headline));
    v.setBodyView(v.findViewById(R.id.ad_body));
    v.setCallToActionView(v.findViewById(R.id.ad_call_to_action));
    v.setIconView(v.findViewById(R.id.ad_icon));
    v.setPriceView(v.findViewById(R.id.ad_price));
    v.setStarRatingView(v.findViewById(R.id.ad_stars));
    v.setStoreView(v.findViewById(R.id.ad_store));
    v.setAdvertiserView(v.findViewById(R.id.ad_advertiser));

    try {
      ((TextView) v.getHeadlineView()).setText(ad.getHeadline());
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (ad.getBody() == null) {
      v.getBodyView().setVisibility(View.INVISIBLE);
    } else {
      v.getBodyView().setVisibility(View.VISIBLE);
      ((TextView) v.getBodyView()).setText(ad.getBody());
    }
    if (ad.getCallToAction() == null) {
      v.getCallToActionView().setVisibility(View.INVISIBLE);
    } else {
      v.getCallToActionView().setVisibility(View.VISIBLE);
      ((Button) v.getCallToActionView()).setText(ad.getCallToAction());
    }
    if (ad.getIcon() == null) {
      v.getIconView().setVisibility(View.GONE);
    } else {
      ((ImageView) v.getIconView()).setImageDrawable(ad.getIcon().getDrawable());
      v.getIconView().setVisibility(View.VISIBLE);
    }
    if (ad.getPrice() == null) {
      v.getPriceView().setVisibility(View.INVISIBLE);
    } else {
      v.getPriceView().setVisibility(View.VISIBLE);
      ((TextView) v.getPriceView()).setText(ad.getPrice());
    }
    if (ad.getStore() == null) {
      v.getStoreView().setVisibility(View.INVISIBLE);
    } else {
      v.getStoreView().setVisibility(View.VISIBLE);
      ((TextView) v.getStoreView()).setText(ad.getStore());
    }
    if (ad.getStarRating() == null) {
      v.getStarRatingView().setVisibility(View.INVISIBLE);
    } else {
      ((RatingBar) v.getStarRatingView()).setRating(ad.getStarRating().floatValue());
      v.getStarRatingView().setVisibility(View.VISIBLE);
    }
    if (ad.getAdvertiser() == null) {
      v.getAdvertiserView().setVisibility(View.INVISIBLE);
    } else {
      ((TextView) v.getAdvertiserView()).setText(ad.getAdvertiser());
      v.getAdvertiserView().setVisibility(View.VISIBLE);
    }
    v.setNativeAd(ad);

    VideoController videoController = ad.getVideoController();

    if (videoController.hasVideoContent()) {
      videoController.setVideoLifecycleCallbacks(new AdEventAdapter(this));
    }
  }

  /**
   * The rewarded video is loaded at once with this adapter as its listener, and the ads dialog is
   * created as non-cancelable.
   */
  public StickerStoreAdapter(Activity activity, List<StickerStoreItem> stickers) {
    this.activity = activity;
    items = stickers;

    AdManager.loadRewardedVideoAd(activity, this);
    adsDialog = new AdsDialogFragment();
    adsDialog.setCancelable(false);
  }

  public static boolean isDownloadAllowed(StickerStoreAdapter adapter) {
    return adapter.downloadAllowed;
  }

  /**
   * Used by DownloadTask.onPostExecute, together with getItems, to look up the name of the tapped
   * pack.
   */
  public static int getPosition(StickerStoreAdapter adapter) {
    return adapter.position;
  }

  public static List<StickerStoreItem> getItems(StickerStoreAdapter adapter) {
    return adapter.items;
  }
}
