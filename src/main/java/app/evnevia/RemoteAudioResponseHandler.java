/*
 * Turns a song-list response from the network library into the list shown by MusicListFragment.
 * onResponse parses a JSON object with flag, message and a data array into RemoteAudio entries. It
 * then inserts ad entries at every adInterval-th slot, the same way AudioListFragment does, hides
 * the empty text and sets a new MusicAdapter on the owner's recycler. The owner's songs field is
 * replaced while parsing and restored if the JSON cannot be read. Request errors are only logged.
 */
package app.evnevia;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import animation.effect.birthdayvideomaker.moviemaker.MyApplication;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.RemoteAudio;

public class RemoteAudioResponseHandler implements StringRequestListener {
    public final MusicListFragment owner;
    public RemoteAudioResponseHandler(MusicListFragment owner) {
        this.owner = owner;
    }

    public void onError(ANError error) {
        Log.e("API", error.toString());
    }

    public void onResponse(String response) {
        if (response != null && response != "")
        {
            Log.e("onResponsemore", response);
            ArrayList<RemoteAudio> shown = owner.songs;
            try {
                JSONObject json = new JSONObject(response);
                // Both keys must be present or a JSONException is thrown. A flag of "false" in any
                // case returns before songs is touched.
                String flag = json.getString("flag");
                String message = json.getString("message");
                if (flag.equalsIgnoreCase("false")) {
                    return;
                }
                // A missing key throws JSONException, caught below, which puts the shown list back;
                // no new adapter is set.
                JSONArray data = json.getJSONArray("data");
                // songs now points at a fresh list; the list that was shown stays in the local
                // variable shown for the catch below.
                owner.songs = new ArrayList<>();
                for(int i = 0; i < data.length(); i++)
                {
                    JSONObject songJson = data.getJSONObject(i);
                    RemoteAudio song = new RemoteAudio();
                    int id = songJson.getInt("id");
                    // All spaces are removed from titles, so "My Song" becomes "MySong".
                    String title = songJson.getString("title").replaceAll(" ","");
                    String path = songJson.getString("assets");
                    int fileSize = songJson.getInt("assets_size");
                    String duration = songJson.getString("duration");
                    song.name = title;
                    song.url = path;
                    song.size = fileSize;
                    song.duration = duration;
                    song.type="audio";

                    owner.songs.add(song);
                }
                ArrayList<RemoteAudio>finalList = new ArrayList<>();
                Log.e("dsahdjksahdnja", " --- "+owner.songs.size());
                // With adInterval 3 and 5 songs: 5 + 4 / 2 = 7 slots, with ads at slots 3 and 6,
                // giving song, song, ad, song, song, ad, song.
                int total = owner.songs.size() + (owner.songs.size() - 1) / (MyApplication.adInterval - 1);
                Log.e("Dsadsadjsahda", " total -> " + total);
                int ad_pos = 1;
                // Up to adInterval songs are kept as they are, with one ad entry after them, so an
                // empty data array still shows a single ad row.
                if(owner.songs.size()>MyApplication.adInterval) {
                    for (int i = 1; i <= total; i++) {

                        if (ad_pos % MyApplication.adInterval == 0) {

                            RemoteAudio remoteAudio = new RemoteAudio();
                            remoteAudio.type = "ad";
                            finalList.add(remoteAudio);
                        } else {
                            finalList.add(owner.songs.get(0));
                            owner.songs.remove(0);
                        }
                        ad_pos++;

                    }

                }
                else
                {
                    finalList.addAll(owner.songs);
                    RemoteAudio remoteAudio = new RemoteAudio();
                    remoteAudio.type = "ad";
                    finalList.add(remoteAudio);
                }
                owner.songs.clear();
                owner.songs.addAll(finalList);
                owner.emptyText.setVisibility(View.GONE);
                owner.recyclerView.setLayoutManager(new LinearLayoutManager(owner.activity));
                // The adapter is created as an inner instance of the owner fragment.
                owner.recyclerView.setAdapter(owner.new MusicAdapter());
            } catch (JSONException e) {
                e.printStackTrace();
                // This also covers a song entry missing a key partway through the loop.
                owner.songs = shown;
            }

        }
    }

}
