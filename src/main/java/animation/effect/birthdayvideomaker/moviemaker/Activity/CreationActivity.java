/*
 * Lists the video files in AppDirectories.videoDir, newest first, in a three-column grid with
 * native ad rows mixed in, and lets the user select and delete videos. LoadVideos turns the files
 * into VideoItem entries, inserts ad entries and creates the VideoAdapter. That inner adapter
 * reads the activity's videoItems and selectedVideos fields on every call, so those lists are
 * shared state, and each change to them is followed by notifyDataSetChanged. toggleSelection adds
 * or removes an entry by path. The delete button confirms with a dialog, removes the files,
 * rebuilds the list with the same steps as LoadVideos and refreshes the existing adapter.
 */
package animation.effect.birthdayvideomaker.moviemaker.Activity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import animation.effect.birthdayvideomaker.moviemaker.MyApplication;
import animation.effect.birthdayvideomaker.moviemaker.R;

import app.listeners.CreationAdapterCallback;
import app.listeners.CreationHierarchyListener;
import app.listeners.CreationVideoCallbacks;
import app.listeners.CreationSpanSizeLookup;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import app.util.AdManager;
import app.util.RecyclerTouchListener;
import app.util.AppDirectories;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;



public class CreationActivity extends AppCompatActivity {

    public RecyclerView recyclerView;
    public ImageView back, delete, deselect;
    public CreationActivity.VideoAdapter videoAdapter;
    /**
     * Display list for the grid, holding both video entries and "ad" entries, so adapter positions
     * index into it directly.
     */
    public ArrayList<VideoItem> videoItems = new ArrayList<>();
    /**
     * Holds references to entries taken from videoItems. Membership is tested by path, ignoring
     * case.
     */
    public ArrayList<VideoItem> selectedVideos = new ArrayList<>();
    public LinearLayout latEmptyView;
    public boolean isSelect = false;
    public int counter;

    /**
     * Static accessors take the activity explicitly. incrementCounter uses post-increment, so with
     * counter at 3 it returns 3 and leaves 4.
     */
    public static int getCounter(CreationActivity activity) {
        return activity.counter;
    }

    public static int setCounter(CreationActivity activity, int counter) {
        activity.counter = counter;
        return counter;
    }

    public static int incrementCounter(CreationActivity activity) {
        return activity.counter++;
    }

    @Override
    public void onBackPressed() {
        // Opens DashboardActivity before closing. finishAffinity also finishes the activities
        // below this one that share its task affinity, so back does not return to earlier screens.
        Intent intent = new Intent(this, DashboardActivity.class);
        startActivity(intent);
        finish();
        finishAffinity();
        super.onBackPressed();
    }

    /**
     * Rounds by formatting with "#.##" and parsing the text back: 1.2345 gives 1.23, and 2.0 gives
     * 2.0. The format uses a dot as decimal separator whatever the locale, so the text parses back;
     * if it cannot, 1.0 is returned.
     */
    public double roundTwoDecimals(double d) {

        double twoDForm = 1.0;
        try {
            DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
            twoDForm = Double.valueOf(df.format(d));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return twoDForm;

    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {

        super.onCreate(bundle);

        setContentView(R.layout.activity_my_creation);

        // These lookups must come before LoadVideos, which writes to recyclerView and
        // latEmptyView.
        recyclerView = (RecyclerView) findViewById(R.id.videorecycler);
        back = (ImageView) findViewById(R.id.back);
        delete = (ImageView) findViewById(R.id.delete);
        deselect = (ImageView) findViewById(R.id.desselct);
        latEmptyView = (LinearLayout) findViewById(R.id.llEmptyView);
        latEmptyView.setVisibility(View.GONE);
        // Delete and deselect start hidden. toggleSelection and the deselect button hide them
        // again when the selection becomes empty.
        delete.setVisibility(View.GONE);
        deselect.setVisibility(View.GONE);

        back.setOnClickListener(v -> onBackPressed());

        LoadVideos();

        delete.setOnClickListener(view -> {
            AdManager.animatePop(delete);
            AdManager.animatePop(delete);


            // With no selection, a toast is shown and no dialog is built.
            if (selectedVideos.size() == 0) {
                Toast.makeText(this, "Please Select Video", Toast.LENGTH_SHORT).show();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(CreationActivity.this);
                builder.setMessage("Your video will be deleted permanently.\n\nAre you sure want to Delete ?").setTitle("Confirmation");
                // The dialog cannot be dismissed by touching outside it. The positive button
                // checks the selection again before deleting anything.
                builder.setCancelable(false).setPositiveButton("Yes", (dialog, which) -> {
                    if (selectedVideos.size() == 0) {

                        Toast.makeText(this, "Please Select Video", Toast.LENGTH_SHORT).show();
                    } else {
                        // Items in selectedVideos are the same objects held in videoItems, and VideoItem
                        // keeps default equality, so remove matches by identity. Files already
                        // gone are skipped, and the result of delete is not checked.
                        for (int i = 0; i < selectedVideos.size(); i++) {
                            File file = new File(selectedVideos.get(i).path);
                            if (file.exists()) {
                                file.delete();
                            }
                            videoItems.remove(selectedVideos.get(i));
                        }
                        isSelect = false;
                        // A fresh empty list replaces the selection, so the adapter stops drawing
                        // tick icons after the refresh.
                        selectedVideos = new ArrayList<>();
                        // From here the list is rebuilt from disk exactly as LoadVideos builds it,
                        // but the existing adapter is only notified and is not recreated.
                        File videodirectory = AppDirectories.videoDir;
                        if (videodirectory.listFiles() != null) {
                            latEmptyView.setVisibility(View.GONE);
                            File[] videoFiles = listSortedFiles(videodirectory);
                            videoItems = new ArrayList<>();
                            try {
                                if (videoFiles != null) {
                                    for (int i = 0; i < videoFiles.length; i++) {
                                        VideoItem videoItem = new VideoItem();
                                        videoItem.name = videoFiles[i].getName();
                                        videoItem.path = videoFiles[i].getAbsolutePath();
                                        videoItem.size = formatFileSize(videoFiles[i]);
                                        videoItem.type = "video";
                                        videoItems.add(videoItem);
                                    }
                                } else {
                                    latEmptyView.setVisibility(View.VISIBLE);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Insert an ad item between every MyApplication.adInterval videos
                            ArrayList<VideoItem> ads = new ArrayList<>();
                            if (videoItems.size() > MyApplication.adInterval) {
                                for (int i = 0; i < videoItems.size(); i++) {
                                    if (ads.size() != 0 && i % MyApplication.adInterval == 0) {
                                        VideoItem videoItem = new VideoItem();
                                        videoItem.type = "ad";
                                        ads.add(videoItem);
                                    }
                                    ads.add(videoItems.get(i));
                                }
                            } else {
                                ads.addAll(videoItems);
                                VideoItem videoItem = new VideoItem();
                                videoItem.type = "ad";
                                ads.add(videoItem);
                            }
                            // videoItems is refilled in place. The adapter reads the field itself,
                            // so it sees the new contents once notified.
                            videoItems.clear();
                            videoItems.addAll(ads);
                            videoAdapter.notifyDataSetChanged();
                        }
                        else {
                            latEmptyView.setVisibility(View.VISIBLE);
                        }
                        // After a delete, the buttons are made INVISIBLE, so they keep their
                        // layout space. The other paths use GONE.
                        delete.setVisibility(View.INVISIBLE);
                        deselect.setVisibility(View.INVISIBLE);
                    }
                }).setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
                AlertDialog alertdialog = builder.create();
                alertdialog.show();
                // The button colours are set after show(), because AlertDialog creates its buttons
                // only when the dialog is first shown.
                alertdialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.RED);
                alertdialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.DKGRAY);
            }
        });


        // Clears the whole selection at once, hides both buttons and redraws every item so no tick
        // icon stays visible.
        deselect.setOnClickListener(view -> {
            AdManager.animatePop(deselect);
            delete.setVisibility(View.GONE);
            deselect.setVisibility(View.GONE);
            isSelect = false;
            selectedVideos = new ArrayList<>();
            videoAdapter.notifyDataSetChanged();
        });

    }

    /**
     * If listFiles on the folder returns null (missing folder or read error), nothing is built and
     * only the empty view is shown.
     */
    public void LoadVideos() {
        File outputDir = AppDirectories.videoDir;
        if (outputDir.listFiles() != null) {
            latEmptyView.setVisibility(View.GONE);
            File[] videoFiles = listSortedFiles(outputDir);
            videoItems = new ArrayList<>();
            try {
                if (videoFiles != null) {
                    // Each file becomes a "video" entry with its name, absolute path and formatted
                    // size, kept in the newest-first order from listSortedFiles.
                    for (int i = 0; i < videoFiles.length; i++) {
                        VideoItem videoItem = new VideoItem();
                        videoItem.name = videoFiles[i].getName();
                        videoItem.path = videoFiles[i].getAbsolutePath();
                        videoItem.size = formatFileSize(videoFiles[i]);
                        videoItem.type = "video";
                        videoItems.add(videoItem);
                    }
                } else {
                    latEmptyView.setVisibility(View.VISIBLE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.e("MyVideoCreationActivity", " ---> " + videoItems.size());

            // Insert an ad item between every MyApplication.adInterval videos
            ArrayList<VideoItem> ads = new ArrayList<>();
            // No ad goes before index 0, because ads is still empty there. With adInterval videos
            // or fewer, one ad entry is appended at the end instead. An empty folder therefore
            // yields a list holding only that ad entry.
            if (videoItems.size() > MyApplication.adInterval) {
                for (int i = 0; i < videoItems.size(); i++) {
                    if (ads.size() != 0 && i % MyApplication.adInterval == 0) {
                        VideoItem videoItem = new VideoItem();
                        videoItem.type = "ad";
                        ads.add(videoItem);
                    }
                    ads.add(videoItems.get(i));
                }
            } else {
                ads.addAll(videoItems);
                VideoItem videoItem = new VideoItem();
                videoItem.type = "ad";
                ads.add(videoItem);
            }
            videoItems.clear();
            videoItems.addAll(ads);

            // The insertion step always leaves at least one entry, so the grid is set up even when
            // the folder has no videos.
            if (videoItems.size() > 0) {
                latEmptyView.setVisibility(View.GONE);
                videoAdapter = new CreationActivity.VideoAdapter(this);
                GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
                // Span sizes come from CreationSpanSizeLookup, built with this activity.
                layoutManager.setSpanSizeLookup(new CreationSpanSizeLookup(this));
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(videoAdapter);

                // Touches on grid items are routed through RecyclerTouchListener to a
                // CreationAdapterCallback that holds this activity.
                recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new CreationAdapterCallback(this)));
                return;
            }
        }
        // Reached only when the folder listing was null.
        latEmptyView.setVisibility(View.VISIBLE);

    }

    /**
     * Returns null for anything that is not a directory. Otherwise it sorts by last-modified time,
     * descending, so a file stamped 200 comes before one stamped 100. Long.compare keeps large
     * timestamps from overflowing the comparison.
     */
    public File[] listSortedFiles(File dir) {
        if (!dir.isDirectory()) {
            return null;
        }
        File[] files = dir.listFiles();
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File file1, File file2) {
                return Long.compare(file2.lastModified(), file1.lastModified());
            }
        });
        return files;
    }

    /**
     * Returns "Unknown" for anything that is not a regular file. Otherwise it picks the largest
     * unit of 1024 that the length reaches and appends that unit with no space. For example, 1536
     * bytes gives 1.5KB, and 3000000 bytes gives 2.861…, rounded to 2.86MB.
     */
    public String formatFileSize(File file) {
        String size = "Unknown";

        if (!file.isFile()) {
            return size;
        }

        double fileSize = file.length();
        // Below 1024, the length is still a double, so 512 bytes prints as "512.0Bytes".
        if (fileSize < 1024) {
            size = String.valueOf(fileSize);
            size += ("Bytes");
        } else if (fileSize >= 1024 && fileSize < 1048576) {
            fileSize = fileSize / 1024;
            size = String.valueOf(roundTwoDecimals(fileSize));
            size += ("KB");
        } else if (fileSize > 1024 && fileSize < 1073741824) {
            fileSize = fileSize / (1024 * 1024);
            size = String.valueOf(roundTwoDecimals(fileSize));
            size += ("MB");
        } else if (fileSize > 1024 && fileSize < 1024L * 1024 * 1024 * 1024) {
            // 1024 * 1024 * 1024 is 1073741824, which still fits in an int, so this division does
            // not overflow.
            fileSize = fileSize / (1024 * 1024 * 1024);
            size = String.valueOf(roundTwoDecimals(fileSize));
            size += ("GB");
        } else {
            // Lengths of 1024^4 bytes and above fall through to terabytes. The long literal keeps
            // that divisor from overflowing int.
            fileSize = fileSize / (1024L * 1024 * 1024 * 1024);
            size = String.valueOf(roundTwoDecimals(fileSize));
            size += ("TB");
        }
        return size;

    }

    /**
     * Takes an adapter position in videoItems. An entry whose path already appears in the
     * selection, ignoring case, is removed; otherwise it is added. The empty-selection branch is a
     * shortcut for that add.
     */
    public void toggleSelection(int i) {

        Log.e("shdjsahdjsa", " --- " + i + " size -> " + selectedVideos.size());

        String videopath = videoItems.get(i).path;


        if (selectedVideos.size() == 0) {
            selectedVideos.add(videoItems.get(i));
        } else {
            boolean isMatched = false;

            for (int j = 0; j < selectedVideos.size(); j++) {
                if (selectedVideos.get(j).path.equalsIgnoreCase(videopath)) {
                    selectedVideos.remove(j);
                    isMatched = true;
                    break;
                }
            }
            if (!isMatched) {
                selectedVideos.add(videoItems.get(i));
            }
        }

        for (int k = 0; k < selectedVideos.size(); k++) {
            Log.e("Adsdkjhsjad", " --- " + selectedVideos.get(k).path);
        }

        // The whole adapter is redrawn, because the tick icon of every visible item depends on the
        // selection.
        videoAdapter.notifyDataSetChanged();
        // When the last entry is deselected, the selection mode ends and both buttons are hidden.
        if (selectedVideos.size() <= 0) {
            delete.setVisibility(View.GONE);
            deselect.setVisibility(View.GONE);
            isSelect = false;
        }

    }

    /**
     * Inner class, so it reads videoItems and selectedVideos straight from the enclosing activity
     * rather than keeping its own copy.
     */
    public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public Context context;

        public VideoAdapter(Context context) {
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v;
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            switch (viewType) {
                case 0:
                    v = inflater.inflate(R.layout.single_ad_row, parent, false);
                    return new AdViewHolder(v);
                case 1:
                    v = inflater.inflate(R.layout.my_creation_single_row, parent, false);
                    return new VideoViewHolder(v);
            }
            return null;
        }

        @Override
        public int getItemViewType(int position) {
            // An entry is an ad when its type equals "ad", ignoring case. Every other entry is
            // drawn as a video.
            return videoItems.get(position).type.equalsIgnoreCase("ad") ? 0 : 1;
        }

        @Override
        public int getItemCount() {
            return videoItems.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            UnifiedNativeAd nativeAd = null;

            if (holder instanceof CreationActivity.VideoAdapter.AdViewHolder) {
                try {
                    CreationActivity.VideoAdapter.AdViewHolder adHolder = (CreationActivity.VideoAdapter.AdViewHolder) holder;

                    // The ad comes from the static AdManager.nativeAd. While it is null, the
                    // placeholder text is shown instead of the ad container. Any exception during
                    // binding is printed and the row is left as it is.
                    nativeAd = AdManager.nativeAd;
                    if (nativeAd == null) {
                        adHolder.adContainer.setVisibility(View.GONE);
                        adHolder.adShimmer.setVisibility(View.VISIBLE);
                    } else {
                        adHolder.adContainer.setVisibility(View.VISIBLE);
                        adHolder.adShimmer.setVisibility(View.GONE);
                        populateNativeAdView(nativeAd, adHolder.nativeAdLayout);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                VideoItem videoItem = videoItems.get(position);
                String videoUrl = videoItem.path;
                String videotitle = videoItem.name;
                String videoSize = videoItem.size;
                CreationActivity.VideoAdapter.VideoViewHolder videoViewHolder = ((CreationActivity.VideoAdapter.VideoViewHolder) holder);

                // Holders are recycled, so the tick is first hidden and then shown again only if
                // this entry's path is in the selection.
                videoViewHolder.iconSelectedImage.setVisibility(View.GONE);

                for (int i = 0; i < selectedVideos.size(); i++) {
                    if (selectedVideos.get(i).path.equalsIgnoreCase(videoItem.path)) {
                        videoViewHolder.iconSelectedImage.setVisibility(View.VISIBLE);
                    }
                }

                ((RequestBuilder) Glide.with(context).load(videoUrl).diskCacheStrategy(DiskCacheStrategy.ALL)).into(videoViewHolder.thumbnail);
                videoViewHolder.txtVideoTitle.setText(videotitle);
                videoViewHolder.txtVideoSize.setText(videoSize);

            }

        }

        public class VideoViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;
            public RelativeLayout iconSelectedImage;
            public TextView txtVideoTitle, txtVideoSize;

            public VideoViewHolder(View listItem) {
                super(listItem);
                RelativeLayout rlRoot = (RelativeLayout) listItem.findViewById(R.id.rlRootView);
                thumbnail = (ImageView) listItem.findViewById(R.id.thumbnail);
                iconSelectedImage = (RelativeLayout) listItem.findViewById(R.id.iconSelectedImage);
                txtVideoTitle = (TextView) listItem.findViewById(R.id.txtVideoTitle);
                txtVideoSize = (TextView) listItem.findViewById(R.id.txtVideoSize);
            }
        }

        class AdViewHolder extends RecyclerView.ViewHolder {

            public RelativeLayout adContainer;
            public TextView adShimmer;
            public UnifiedNativeAdView nativeAdLayout;

            /**
             * Registers each ad asset view with the UnifiedNativeAdView once, when the holder is
             * created. populateNativeAdView registers the same views again on every bind.
             */
            public AdViewHolder(View view) {
                super(view);
                adContainer = (RelativeLayout) view.findViewById(R.id.ad_container);
                adShimmer = (TextView) view.findViewById(R.id.ad_shimmer);
                nativeAdLayout = (UnifiedNativeAdView) view.findViewById(R.id.native_ad_container);
                nativeAdLayout.setMediaView((MediaView) nativeAdLayout.findViewById(R.id.ad_media));
                nativeAdLayout.setHeadlineView(nativeAdLayout.findViewById(R.id.ad_headline));
                nativeAdLayout.setBodyView(nativeAdLayout.findViewById(R.id.ad_body));
                nativeAdLayout.setCallToActionView(nativeAdLayout.findViewById(R.id.ad_call_to_action));
                nativeAdLayout.setIconView(nativeAdLayout.findViewById(R.id.ad_app_icon));
                nativeAdLayout.setPriceView(nativeAdLayout.findViewById(R.id.ad_price));
                nativeAdLayout.setStarRatingView(nativeAdLayout.findViewById(R.id.ad_stars));
                nativeAdLayout.setStoreView(nativeAdLayout.findViewById(R.id.ad_store));
                nativeAdLayout.setAdvertiserView(nativeAdLayout.findViewById(R.id.ad_advertiser));

            }
        }

        /**
         * Fills the asset views of a native ad from a UnifiedNativeAd. Each optional asset that is
         * null is hidden: INVISIBLE keeps its space, while the icon uses GONE. Each present asset
         * is filled and shown. setNativeAd runs only after all assets are set.
         */
        public void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
            MediaView mediaView = adView.findViewById(R.id.ad_media);
            ((MediaView) adView.findViewById(R.id.ad_media)).setOnHierarchyChangeListener(new CreationHierarchyListener(this));
            adView.setMediaView(mediaView);
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));
            adView.setPriceView(adView.findViewById(R.id.ad_price));
            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
            adView.setStoreView(adView.findViewById(R.id.ad_store));
            adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

            // A failure to set the headline is printed and does not stop the other assets from
            // being filled.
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

            if (nativeAd.getIcon() == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(
                        nativeAd.getIcon().getDrawable());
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
                ((RatingBar) adView.getStarRatingView())
                        .setRating(nativeAd.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }

            if (nativeAd.getAdvertiser() == null) {
                adView.getAdvertiserView().setVisibility(View.INVISIBLE);
            } else {
                ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                adView.getAdvertiserView().setVisibility(View.VISIBLE);
            }

            adView.setNativeAd(nativeAd);

            // Video lifecycle callbacks are attached only when the ad has video content.
            VideoController videoController = nativeAd.getVideoController();
            if (videoController.hasVideoContent()) {
                videoController.setVideoLifecycleCallbacks(new CreationVideoCallbacks(this));
            }
        }
    }

    /**
     * Plain holder for one grid entry. Video entries set all four fields and "ad" entries set only
     * type, so name, path and size stay null on ads.
     */
    public class VideoItem {
        public String name, path, size, type;
    }
}
