/*
 * Lists the device's music tracks from MediaStore in a RecyclerView, with ad rows mixed in.
 * onCreateView resolves the selection listener and starts a CursorLoader. onLoadFinished keeps
 * .mp3 and .MP3 paths, inserts an ad row at every adInterval-th slot, publishes the result as
 * MyApplication.audioList and binds it through AudioAdapter. The adapter's playingIndex is shared
 * with two click listeners: SelectClickListener moves it and refreshes the list, while
 * AudioPlayClickListener acts only on the row it points at. Both report through the fragment's
 * AudioSelectListener. formatDuration builds each row's duration label.
 */
package app.evnevia;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import animation.effect.birthdayvideomaker.moviemaker.MyApplication;
import animation.effect.birthdayvideomaker.moviemaker.R;
import animation.effect.birthdayvideomaker.moviemaker.music.audio_activity_tab;

import java.io.File;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import app.util.AdManager;
import common.ViewUtils;

@SuppressLint("ValidFragment")
public class AudioListFragment extends Fragment implements LoaderManager.LoaderCallbacks {
    /**
     * Set by the one-argument constructor or, when still null, taken from the host activity in
     * onCreateView; the click listeners reach it through AudioAdapter.fragment.
     */
    public AudioSelectListener listener;
    public Context context;
    public RecyclerView recyclerView;
    public String logTag = AudioListFragment.class.getSimpleName();
    /**
     * Rebuilt on every load. Once loaded it holds songs and ad rows in display order, and it is
     * the same object the adapter and MyApplication.audioList hold.
     */
    public ArrayList<AudioItem> audioList = new ArrayList<>();
    public AudioAdapter adapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dd_layout_remote_music,container,false);
        context = getActivity();
        // A fragment the system recreated (no-argument constructor) reports to its activity.
        if (listener == null) {
            // The cast throws ClassCastException if the host activity does not implement
            // AudioSelectListener.
            listener = (AudioSelectListener) context;
        }
        recyclerView = view.findViewById(R.id.list_audio);
        // If a loader with this id already exists, LoaderManager reuses it and delivers its last
        // cursor again rather than starting a new query.
        LoaderManager.getInstance(this).initLoader(15,null,this);
        return view;
    }
    @Override
    public void onLoadFinished(Loader loader, Object o) {
        Cursor cursor = (Cursor) o;
        audioList = new ArrayList<>();
        try {
            // With no rows, moveToFirst returns false and the first read inside the loop throws.
            // The inner catch absorbs it and moveToNext ends the loop, so the list stays empty.
            cursor.moveToFirst();
           do {
               try {
                    // Only these two spellings pass, so "song.Mp3" is skipped. The "temp.mp3" test
                    // matches anywhere in the path, so "/Music/mytemp.mp3" is dropped too.
                    if (cursor.getString(cursor.getColumnIndex("_data")).endsWith(".mp3")
                            || cursor.getString(cursor.getColumnIndex("_data")).endsWith(".MP3"))
                   {
                       String path = cursor.getString(cursor.getColumnIndex("_data"));
                       String duration = cursor.getString(cursor.getColumnIndex("duration"));
                       AudioItem item = new AudioItem(path,duration,"audio");
                       if (! item.path.contains("temp.mp3")) {
                           audioList.add(item);
                       }
                   }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }


            }  while (cursor.moveToNext());
            Log.e(logTag, " --- "+audioList.size());
            ArrayList<AudioItem>finalList = new ArrayList<>();
            // Song count plus one ad for each adInterval-1 songs after the first. With 12 songs
            // and adInterval 5: 12 + 11 / 4 = 14 slots, with ads at slots 5 and 10 and all 12
            // songs placed.
            int total = audioList.size() + (audioList.size() - 1) / (MyApplication.adInterval - 1);
            int ad_pos = 1;
            Log.e("Dsadsadjsahda", " total -> " + total);
            if(audioList.size()>MyApplication.adInterval) {
                for (int i = 1; i <= total; i++) {

                    // ad_pos numbers the slots from 1, so every adInterval-th slot is an ad. Every
                    // other slot takes the current head of audioList, which is then removed.
                    if (ad_pos % MyApplication.adInterval == 0) {
                        finalList.add(new AudioItem("","","ad"));
                    } else {
                        finalList.add(audioList.get(0));
                        audioList.remove(0);
                    }
                    ad_pos++;

                }

            }
            else {
                // With adInterval or fewer songs, they keep their order and a single ad row
                // follows them; an empty result becomes a list holding only that ad row.
                finalList.addAll(audioList);
                finalList.add(new AudioItem("","","ad"));
            }
            audioList.clear();
            audioList.addAll(finalList);
            MyApplication.audioList.clear();
            // From here MyApplication.audioList and this fragment's audioList are one list, so
            // later changes to either are seen through both.
            MyApplication.audioList = audioList;
            // Each load builds a new adapter, so playingIndex goes back to 0.
            adapter = new AudioAdapter(audioList);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(adapter);
        } catch(Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // Asks MediaStore for external audio flagged as music, with all columns, oldest date_added
        // first; onLoadFinished reads only the _data and duration columns.
        return new CursorLoader(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, "is_music != 0", null, "date_added");
    }

    /**
     * Used when the system recreates the fragment; onCreateView then takes the listener from the
     * activity.
     */
    public AudioListFragment() {
    }

    @SuppressLint("ValidFragment")
    public AudioListFragment(AudioSelectListener listener)
    {
        this.listener = listener;

    }

    public static String getLogTag(AudioListFragment fragment) {
        return fragment.logTag;
    }

    /**
     * state is 0 when a row's container is tapped (SelectClickListener) and 1 when the selected
     * row's item layout is tapped (AudioPlayClickListener).
     */
    public interface AudioSelectListener
    {
        public void onAudioSelected(String path, int position,int state);
    }

    /**
     * One row layout serves both item kinds; onBindViewHolder shows the ad parts or the track
     * parts according to the item's type.
     */
    public class AudioAdapter extends RecyclerView.Adapter
    {
        /**
         * Lets the click listeners, which hold only the adapter, reach the fragment's listener.
         */
        final AudioListFragment fragment = AudioListFragment.this;
        public ArrayList<AudioItem> audioItems;
        /**
         * Position of the selected row. It starts at 0, so the first row counts as selected until
         * SelectClickListener changes it.
         */
        public int playingIndex = 0;
        public AudioAdapter(ArrayList<AudioItem> items)
        {
            audioItems = items;
        }

        public class AudioViewHolder extends RecyclerView.ViewHolder
        {
            public TextView nameText, durationText;
            public ImageView playIcon, stopIcon, pauseIcon;
            public RelativeLayout itemLayout;
            public LinearLayout container,itemContent,adLayout;
            public TextView adText;
            public AudioViewHolder(@NonNull View itemView) {
                super(itemView);
                container = itemView.findViewById(R.id.container);
                playIcon = itemView.findViewById(R.id.play_icon);
                pauseIcon = itemView.findViewById(R.id.pause_icon);
                itemLayout = itemView.findViewById(R.id.audioItemLayout);
                stopIcon = itemView.findViewById(R.id.stop_icon);
                nameText = itemView.findViewById(R.id.audioItemLabel);
                durationText = itemView.findViewById(R.id.durationLabel);
                adLayout = itemView.findViewById(R.id.ad_layout);
                adText = itemView.findViewById(R.id.ad_text);
                itemContent = itemView.findViewById(R.id.item_content);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = ViewUtils.inflate(parent,R.layout.layout_audioitem,parent,false);
            return new AudioViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            AudioViewHolder holder = (AudioViewHolder) viewHolder;
            Log.e(getLogTag(AudioListFragment.this), " --> "+position+" type---> "+audioItems.get(position).getType());
            // Both branches set the visibility of adText, adLayout and itemContent, because
            // recycled holders keep whatever state the previous row left.
            if(audioItems.get(position).getType().equalsIgnoreCase("ad"))
            {

                    holder.adLayout.setVisibility(View.GONE);
                    holder.itemContent.setVisibility(View.GONE);
                    holder.adText.setVisibility(View.VISIBLE);

                    // With no loaded native ad, only the ad text shows; otherwise AdManager fills
                    // adLayout and it is made visible.
                    if (AdManager.nativeAd == null) {

                        holder.adLayout.setVisibility(View.GONE);
                    } else {
                        AdManager.showNativeAd(getActivity(), holder.adLayout, false);
                        holder.adLayout.setVisibility(View.VISIBLE);

                    }



            }
            else {
                holder.adText.setVisibility(View.GONE);
                holder.adLayout.setVisibility(View.GONE);
                holder.itemContent.setVisibility(View.VISIBLE);


                // The label is the bare file name, so "/storage/emulated/0/Music/a.mp3" shows as
                // "a.mp3".
                File file = new File(audioItems.get(position).path);
                holder.nameText.setText(file.getName());
                try {
                    // Duration is read from the file's own metadata on every bind, not from the
                    // MediaStore column. If reading or parsing fails, the label keeps the text it
                    // had.
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(audioItems.get(position).path);
                    String duration_ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    retriever.release();
                    duration_ms = formatDuration(Integer.parseInt(duration_ms));
                    holder.durationText.setText("( " + duration_ms + " )");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // The selected row shows only the play icon while audio_activity_tab.player
                    // exists, and the pause icon when it does not; every other row shows only the
                    // pause icon.
                    if (playingIndex == position) {
                        if (audio_activity_tab.player != null) {

                            holder.playIcon.setVisibility(View.VISIBLE);
                            holder.stopIcon.setVisibility(View.GONE);
                            holder.pauseIcon.setVisibility(View.GONE);

                        } else {
                            holder.pauseIcon.setVisibility(View.VISIBLE);
                        }
                    } else {
                        holder.stopIcon.setVisibility(View.GONE);
                        holder.playIcon.setVisibility(View.GONE);
                        holder.pauseIcon.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("onBindView", "" + e);
                }


                // Item layout clicks go to AudioPlayClickListener; container clicks go to
                // SelectClickListener.
                holder.itemLayout.setOnClickListener(new AudioPlayClickListener(this, position, holder));
                holder.container.setOnClickListener(new SelectClickListener(this, position, holder));
            }
        }

        @Override
        public int getItemCount() {
            return audioItems.size();
        }
    }
    /**
     * Returns "00:00" for zero, negative, or day-long and longer input. 3725000 ms gives 3725 s,
     * that is 1 h, 2 min and 5 s, so "1:02:05". 65000 ms gives "01:05", because the hour part is
     * dropped when it is 0.
     */
    public static String formatDuration(int durationMs) {
        int secs;
        if (durationMs <= 0)
            return "00:00";
        else if ((durationMs < 86400000)) {
            secs = durationMs / 1000;

            int seconds = secs % 60;
            int minutes = (secs / 60) % 60;
            int hours = secs / 3600;

            StringBuilder builder = new StringBuilder();
            Formatter formatter = new Formatter(builder, Locale.getDefault());
            return (hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds) : formatter.format("%02d:%02d", minutes, seconds)).toString();
        } else {
            return "00:00";
        }
    }

    /**
     * type is "audio" for tracks and "ad" for inserted ad rows, which carry an empty path.
     */
    public class AudioItem
    {
        public AudioItem(String path, String duration, String type)
        {
            this.path = path;
            this.type = type;
        }
        public String type;

        public String getType() {
            return type;
        }

        public String path;


    }
}
