/*
 * Shows a list of remote songs and hands the local file path of a chosen song to a
 * SongReadyListener. When the network is available, onCreateView posts a request whose string
 * reply goes to RemoteAudioResponseHandler. Rows of type "ad" show a native ad instead of a song.
 * Choosing a song either reports a file already in the music directory at once or, after a confirm
 * dialog, downloads it with DownloadTask while a progress dialog shows the percentage. The
 * adapter's running flag is shared by the download loop, CancelClickListener and onPostExecute,
 * and fileName and pendingPosition carry the chosen song from the click to the end of the
 * download.
 */
package app.evnevia;

import androidx.fragment.app.Fragment;
import common.ViewUtils;
import app.model.RemoteAudio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import animation.effect.birthdayvideomaker.moviemaker.MyApplication;
import animation.effect.birthdayvideomaker.moviemaker.R;
import animation.effect.birthdayvideomaker.moviemaker.music.audio_activity_tab;

import app.util.AdManager;
import app.util.AdsDialogFragment;
import app.util.AssetPaths;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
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
import java.util.ArrayList;

public class MusicListFragment extends Fragment {
    /**
     * Host activity, taken from getActivity() in onCreateView. The adapter, its dialogs and the
     * download paths all use it, so it is null until the view is created.
     */
    public Activity activity;
    /**
     * Song rows, including entries whose type is "ad". The adapter indexes it by row position, and
     * onCreateView replaces it with an empty list before each request.
     */
    public ArrayList<RemoteAudio> songs = new ArrayList();

    /**
     * Receiver of finished songs. It is set by the one-argument constructor, or taken from the
     * activity in onCreateView when still null.
     */
    public SongReadyListener callback;
    public RecyclerView recyclerView;
    public TextView emptyText;
    public ProgressBar progressBar;
    public String tag = MusicListFragment.class.getSimpleName();

    /**
     * Told the absolute path of a ready .mp3 file and its row position; every caller in this class
     * passes status 0.
     */
    public interface SongReadyListener {
        void onSongReady(String path, int position, int status);
    }

    /**
     * Adapter for the song list that also listens for rewarded video events; closing a rewarded
     * video can start the download of the song last chosen.
     */
    public class MusicAdapter extends RecyclerView.Adapter implements RewardedVideoAdListener {
        // Outer fragment, for the listeners that live in their own classes
        public final MusicListFragment fragment = MusicListFragment.this;
        /**
         * File name of the last chosen song, its name plus ".mp3". The progress dialog title, the
         * target path of DownloadTask and onPostExecute read it later.
         */
        public String fileName;
        /**
         * Progress dialog, its bar and its percent label; each showProgressDialog call replaces
         * all three.
         */
        public Dialog downloadDialog;
        public RoundedHorizontalProgressBar roundProgress;
        public TextView percentText;
        /**
         * Row and status of the song waiting to download. onRewardedVideoAdClosed and
         * onPostExecute read them after the click that set them has returned.
         */
        public int pendingPosition;
        public int pendingStatus;
        public AdsDialogFragment loadingDialog;
        /**
         * Cleared to stop a download, by CancelClickListener or by a failed download;
         * onPostExecute sets it back to true so the next download can run.
         */
        public boolean running = true;
        /**
         * Set true only by onRewarded and onRewardedVideoCompleted and false by every other ad
         * event; onRewardedVideoAdClosed starts a download only when it is true.
         */
        public boolean downloading = false;

        /**
         * Reads the fragment's activity field, which onCreateView assigns, so the rewarded ad load
         * gets a non-null activity only if the adapter is built after that.
         */
        public MusicAdapter() {
            AdManager.loadRewardedVideoAd(MusicListFragment.this.activity, this);
            loadingDialog = new AdsDialogFragment();
            loadingDialog.setCancelable(false);
        }

        @Override
        public int getItemCount() {
            // Ad rows are entries of songs, so they count toward the row total.
            return MusicListFragment.this.songs.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = ViewUtils.inflate(parent, R.layout.individual_single_song, parent, false);
            return new SongViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            SongViewHolder songHolder = (SongViewHolder) holder;
            // Rows whose type equals "ad" in any letter case show the ad label, and also the ad
            // container when AdManager holds a native ad; the song container stays hidden.
            if (MusicListFragment.this.songs.get(position).type.equalsIgnoreCase("ad")) {
                songHolder.adContainer.setVisibility(View.GONE);
                songHolder.itemContainer.setVisibility(View.GONE);
                songHolder.adText.setVisibility(View.VISIBLE);
                if (AdManager.nativeAd == null) {
                    songHolder.adContainer.setVisibility(View.GONE);
                } else {
                    AdManager.showNativeAd(MusicListFragment.this.getActivity(), songHolder.adContainer, false);
                    songHolder.adContainer.setVisibility(View.VISIBLE);
                }
            } else {
                songHolder.adText.setVisibility(View.GONE);
                songHolder.adContainer.setVisibility(View.GONE);
                songHolder.itemContainer.setVisibility(View.VISIBLE);
                songHolder.titleText.setText(MusicListFragment.this.songs.get(position).name + ".mp3");
                songHolder.durationText.setText(MusicListFragment.this.songs.get(position).duration);
                // Size in MiB from bytes, e.g. 3145728 bytes gives 3.0; the value is only logged,
                // not shown.
                float sizeInMb = (float) MusicListFragment.this.songs.get(position).size / 1048576;
                Log.e(MusicListFragment.this.tag, "GridAdapter ==> " + MusicListFragment.this.songs.get(position).size + " ==> " + sizeInMb);
            }
            Log.e(MusicListFragment.this.tag, "-=-----------" + MyApplication.selectedPosition);
            // Only the row at MyApplication.selectedPosition can show the playing icon, and only
            // while the static player exists; every other row shows the idle icon.
            if (position == MyApplication.selectedPosition) {
                if (audio_activity_tab.player != null) {
                    songHolder.playingIcon.setVisibility(View.VISIBLE);
                    songHolder.stopIcon.setVisibility(View.GONE);
                    songHolder.idleIcon.setVisibility(View.GONE);
                } else {
                    songHolder.idleIcon.setVisibility(View.VISIBLE);
                }
            } else {
                songHolder.stopIcon.setVisibility(View.GONE);
                songHolder.playingIcon.setVisibility(View.GONE);
                songHolder.idleIcon.setVisibility(View.VISIBLE);
            }
            // Listeners are attached on every bind because holders are reused for other rows; each
            // one captures the position bound here.
            songHolder.playButton.setOnClickListener(new SongPlayClickListener(this, position, songHolder));

            songHolder.selectButton.setOnClickListener(v -> {
                songHolder.idleIcon.setVisibility(View.GONE);
                songHolder.stopIcon.setVisibility(View.GONE);
                songHolder.playingIcon.setVisibility(View.VISIBLE);
                // Marks this row as selected; the notifyDataSetChanged at the end rebinds every
                // row so the icons follow the new position.
                MyApplication.selectedPosition = position;
                File musicDir = new File(AssetPaths.getMusicDir((Context) MusicListFragment.this.activity));
                musicDir.mkdirs();
                String name =
                        MusicListFragment.this.songs.get(position).name + ".mp3";
                File destinationFilePath = new File(musicDir, name);
                // A song name such as "../x" would resolve outside the music directory, as
                // musicDir/../x.mp3. Such a row only rebinds, and nothing is downloaded or
                // reported.
                if (!isInsideDir(musicDir, destinationFilePath)) {
                    notifyDataSetChanged();
                    return;
                }
                fileName = name;
                // A file already present is reported straight away with status 0, with no dialog
                // and no download.
                if (destinationFilePath.exists()) {
                    callback.onSongReady(destinationFilePath.getAbsolutePath(), position, 0);
                } else {
                    try {
                        // Playback stops before the download prompt; any exception from the player
                        // is printed and ignored.
                        if (audio_activity_tab.player != null) {
                            if (audio_activity_tab.player.isPlaying()) {
                                audio_activity_tab.player.stop();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Saved for onRewardedVideoAdClosed and onPostExecute, which run after this
                    // click returns.
                    pendingPosition = position;
                    pendingStatus = 0;
                    // Confirm dialog built from no_internet_layout. Only its retry button leads to
                    // a download, and neither back nor a touch outside closes it.
                    Dialog confirmDialog = new Dialog(MusicListFragment.this.activity);
                    confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    confirmDialog.setContentView(R.layout.no_internet_layout);
                    confirmDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    confirmDialog.setCanceledOnTouchOutside(false);
                    confirmDialog.setCancelable(false);
                    Button cancelButton = (Button) confirmDialog.findViewById(R.id.btn_cancel);
                    Button retryButton = (Button) confirmDialog.findViewById(R.id.btn_retry);
                    cancelButton.setOnClickListener(new DismissClickListener(confirmDialog));
                    retryButton.setOnClickListener(button -> {
                        confirmDialog.dismiss();
                        // When an interstitial is loaded, this handler only shows it. Otherwise it
                        // opens the progress dialog first, because DownloadTask is given
                        // downloadDialog and percentText, which showProgressDialog sets.
                        if (MyApplication.interstitialAd.isLoaded()) {
                            MyApplication.interstitialAd.show();
                        } else {
                            showProgressDialog();
                            new DownloadTask(
                                    MusicListFragment.this.songs.get(position).url,
                                    AssetPaths.getMusicDir((Context) MusicListFragment.this.activity) + fileName,
                                    percentText,
                                    MusicListFragment.this.songs.get(position).size,
                                    downloadDialog
                            ).execute(new String[0]);
                        }
                    });
                    confirmDialog.show();
                }
                notifyDataSetChanged();
            });
        }

        /**
         * Holds the views of one row; a row has both a song container and an ad container, and
         * onBindViewHolder chooses which one is visible.
         */
        class SongViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout selectButton;
            public ImageView playingIcon;
            public ImageView idleIcon;
            public RelativeLayout playButton;
            public ImageView stopIcon;
            public TextView titleText;
            public TextView durationText;
            public LinearLayout adContainer;
            public LinearLayout itemContainer;
            public TextView adText;

            public SongViewHolder(View itemView) {
                super(itemView);
                selectButton = (LinearLayout) itemView.findViewById(R.id.select_button);
                playingIcon = (ImageView) itemView.findViewById(R.id.playing_icon);
                idleIcon = (ImageView) itemView.findViewById(R.id.idle_icon);
                playButton = (RelativeLayout) itemView.findViewById(R.id.play_button);
                stopIcon = (ImageView) itemView.findViewById(R.id.stop_icon);
                titleText = (TextView) itemView.findViewById(R.id.app_name);
                durationText = (TextView) itemView.findViewById(R.id.duration_text);
                adContainer = (LinearLayout) itemView.findViewById(R.id.adView_LL);
                itemContainer = (LinearLayout) itemView.findViewById(R.id.ll_container);
                adText = (TextView) itemView.findViewById(R.id.text_ad);
            }
        }

        /**
         * Tells whether file lies under dir by comparing canonical paths, which resolve ".." and
         * symbolic links. The separator added to the base keeps a sibling such as /a/music2/x.mp3
         * from matching /a/music. An IOException counts as outside.
         */
        private boolean isInsideDir(File dir, File file) {
            try {
                String base = dir.getCanonicalPath() + File.separator;
                return file.getCanonicalPath().startsWith(base);
            } catch (IOException e) {
                return false;
            }
        }

        /**
         * Builds a new download dialog on each call and refreshes downloadDialog, roundProgress
         * and percentText, which DownloadTask and its callbacks use, so it has to run before a
         * DownloadTask is created. The dialog is not cancelable, so during a download the user can
         * close it only with its cancel button.
         */
        public void showProgressDialog() {
            downloadDialog = new Dialog(MusicListFragment.this.activity);
            downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            downloadDialog.setContentView(R.layout.download_progrss_dialog);
            downloadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            downloadDialog.setCanceledOnTouchOutside(false);
            downloadDialog.setCancelable(false);
            LinearLayout nativeAdLayout = (LinearLayout) downloadDialog.findViewById(R.id.ll_native_ad);
            AdManager.showNativeAd(MusicListFragment.this.activity, nativeAdLayout, true);
            ((TextView) downloadDialog.findViewById(R.id.music_name)).setText(fileName);
            roundProgress = (RoundedHorizontalProgressBar) downloadDialog.findViewById(R.id.roundProgress);
            percentText = (TextView) downloadDialog.findViewById(R.id.final_percent);
            downloadDialog.findViewById(R.id.btn_cancel).setOnClickListener(new CancelClickListener(this));
        }

        /**
         * Downloads url to filePath off the main thread and publishes percent strings;
         * doInBackground returns null on every path, so onPostExecute judges the outcome from the
         * file and the running flag.
         */
        class DownloadTask extends AsyncTask {
            public String url;
            public String filePath;
            public TextView progressText;
            /**
             * Expected size in bytes, used as the divisor for the percentage.
             */
            public int totalSize;
            public Dialog dialog;

            public DownloadTask(String url, String filePath, TextView progress, int bytes, Dialog pd) {
                this.filePath = filePath;
                this.url = url;
                progressText = progress;
                totalSize = bytes;
                dialog = pd;
            }

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                dialog.show();
            }

            @Override
            public Object doInBackground(Object[] params) {
                InputStream input = null;
                OutputStream output = null;
                try {
                    File musicDir = new File(AssetPaths.getMusicDir((Context) MusicListFragment.this.activity));
                    // filePath is checked again here; a path outside the directory ends the task
                    // before any connection is opened.
                    if (!isInsideDir(musicDir, new File(filePath))) {
                        return null;
                    }
                    URL address = new URL(url);
                    address.openConnection().connect();
                    input = new BufferedInputStream(address.openStream(), 8192);
                    output = new FileOutputStream(filePath);
                    // Reads 1 KB at a time from a stream with an 8 KB buffer.
                    byte[] data = new byte[1024];
                    long total = 0;
                    while (true) {
                        int read = input.read(data);
                        // Stop when the stream ends or the user cancelled the download
                        if (read == -1 || !MusicAdapter.this.running) {
                            output.flush();
                            output.close();
                            input.close();
                            return null;
                        }
                        total += (long) read;
                        // Percent of totalSize so far, computed in long; e.g. 500000 of 2000000
                        // bytes gives 25. It can pass 100 if the stream is longer than totalSize,
                        // which onProgressUpdate clamps. A totalSize of 0 throws
                        // ArithmeticException, which is handled like any other failure.
                        int percent = (int) ((100 * total) / ((long) totalSize));
                        String[] progress = new String[1];
                        progress[0] = percent + "";
                        publishProgress(progress);
                        output.write(data, 0, read);
                    }
                } catch (Exception e) {
                    Log.e("Error: ", "" + e.getMessage());
                    // A failed download ends like a cancelled one: onPostExecute removes the
                    // partial file instead of handing it on as a song.
                    MusicAdapter.this.running = false;
                    try {
                        if (output != null) output.close();
                        if (input != null) input.close();
                    } catch (IOException ignored) {
                    }
                    return null;
                }
            }

            @Override
            public void onProgressUpdate(Object[] values) {
                // Each value comes from publishProgress in doInBackground as a single decimal
                // string.
                String[] progress = (String[]) values;
                try {
                    // Clamps to 100 so neither the bar nor the text goes past full; a parse
                    // failure is printed and the bar left as it is.
                    if (Integer.parseInt(progress[0]) > 100) {
                        roundProgress.setProgress(100);
                        this.progressText.setText("100%");
                    } else {
                        roundProgress.setProgress(Integer.parseInt(progress[0]));
                        this.progressText.setText(Integer.parseInt(progress[0]) + "%");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d("Downloading Progress", "===>>>>" + Integer.parseInt(progress[0]));
            }

            @Override
            public void onPostExecute(Object obj) {
                // Three outcomes: no file means nothing was written; a file with running false
                // means a cancelled or failed download; otherwise the file is complete and is
                // reported.
                if (!new File(filePath).exists() || !MusicAdapter.this.running) {
                    // A cancelled download leaves a partial file behind; remove it and reset
                    if (new File(filePath).exists()) {
                        MusicAdapter.this.running = true;
                        roundProgress.setProgress(0);
                        this.progressText.setText("0%");
                        new File(filePath).delete();
                        this.dialog.dismiss();
                        return;
                    }
                    // Nothing was written, e.g. the connection failed: close the dialog and re-arm.
                    MusicAdapter.this.running = true;
                    this.dialog.dismiss();
                    return;
                }
                try {
                    this.dialog.dismiss();
                    File musicDir = new File(AssetPaths.getMusicDir((Context) MusicListFragment.this.activity));
                    musicDir.mkdirs();
                    File destinationFilePath = new File(musicDir, fileName);
                    // Reports the file with the pendingPosition and pendingStatus saved when the
                    // song was chosen.
                    callback.onSongReady(destinationFilePath.getAbsolutePath(), pendingPosition, pendingStatus);
                } catch (Error e) {
                    Log.e("IOEXCEPTION: ", e.toString());
                }
            }
        }

        @Override
        public void onRewardedVideoAdLoaded() {
            downloading = false;
        }

        /**
         * A finished or rewarded video arms the download that onRewardedVideoAdClosed starts.
         */
        @Override
        public void onRewardedVideoCompleted() {
            downloading = true;
        }

        @Override
        public void onRewardedVideoAdOpened() {
            downloading = false;
        }

        @Override
        public void onRewardedVideoAdClosed() {
            // Loads the next rewarded ad at once, then downloads the song at pendingPosition only
            // if onRewarded or onRewardedVideoCompleted ran after the last event that clears
            // downloading.
            AdManager.loadRewardedVideoAd(MusicListFragment.this.activity, this);
            if (downloading) {
                showProgressDialog();
                new DownloadTask(
                        MusicListFragment.this.songs.get(pendingPosition).url,
                        AssetPaths.getMusicDir((Context) MusicListFragment.this.activity) + fileName,
                        percentText,
                        MusicListFragment.this.songs.get(pendingPosition).size,
                        downloadDialog
                ).execute(new String[0]);
            }
        }

        @Override
        public void onRewardedVideoStarted() {
            downloading = false;
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
            downloading = false;
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int i) {
            downloading = false;
        }

        @Override
        public void onRewarded(RewardItem rewardItem) {
            downloading = true;
        }

    }
    /**
     * Public no-argument constructor, as the system needs for recreation; callback stays null
     * until onCreateView fills it.
     */
    public MusicListFragment() {
    }

    @SuppressLint("ValidFragment")
    public MusicListFragment(SongReadyListener callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragement_music_list, container, false);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.app_list_recyclerview);
        this.emptyText = (TextView) view.findViewById(R.id.tv_empty);
        this.progressBar = (ProgressBar) view.findViewById(R.id.progress_bar_app_list);
        this.activity = getActivity();
        // A fragment the system recreated (no-argument constructor) reports to its activity.
        if (this.callback == null) {
            this.callback = (SongReadyListener) this.activity;
        }
        // Offline, the spinner is hidden and the empty text is shown in place of the list, and no
        // request is made.
        if (AdManager.isNetworkAvailable((Context) this.activity)) {
            this.emptyText.setVisibility(View.GONE);
            this.recyclerView.setVisibility(View.VISIBLE);
            this.songs = new ArrayList();
            // Posts the app's package name as package_name with high priority; the string reply
            // goes to RemoteAudioResponseHandler along with this fragment.
            ANRequest.PostRequestBuilder requestBuilder = new ANRequest.PostRequestBuilder("https://music-service.example/Get_Music");
            requestBuilder.addBodyParameter("package_name", this.activity.getPackageName());
            requestBuilder.setPriority(Priority.HIGH);
            ANRequest request = new ANRequest(requestBuilder);
            request.getAsString(new RemoteAudioResponseHandler(this));
        } else {
            this.progressBar.setVisibility(View.GONE);
            this.emptyText.setVisibility(View.VISIBLE);
            this.recyclerView.setVisibility(View.GONE);
        }
        return view;
    }
}
