/*
 * Lists the stickers offered by the server that are not downloaded yet, with ad placeholders mixed
 * in, in a three-column grid. A fresh list is fetched when an update is due and the network is
 * available, and it is cached only when its flag is true. Otherwise the cached response is used.
 * Every path that has data ends in setStickerArray, which parses the JSON, leaves out downloaded
 * stickers, inserts ad items and binds the adapter. The static getAdapter helper exposes the
 * adapter.
 */
package animation.effect.birthdayvideomaker.moviemaker.Activity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;

import com.android.volley.toolbox.Volley;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import animation.effect.birthdayvideomaker.moviemaker.MyApplication;
import animation.effect.birthdayvideomaker.moviemaker.R;

import app.listeners.StickerStoreCloseListener;
import app.listeners.StickerStoreRequest;
import app.listeners.StickerSpanSizeLookup;

import app.adapters.StickerStoreAdapter;

import androidx.appcompat.app.AppCompatActivity;

import app.util.AssetPaths;
import app.util.AppUtils;

import app.model.StickerStoreItem;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StickerStoreActivity extends AppCompatActivity {

    String TAG = StickerStoreActivity.class.getSimpleName();
    RecyclerView stickerList;
    RelativeLayout emptyLayout;
    ImageView backButton;
    /**
     * First holds the stickers that can still be downloaded, then its contents are replaced by the
     * list with ads, and the adapter receives this same list.
     */
    ArrayList<StickerStoreItem> stickerArr;
    StickerStoreAdapter adapter;
    /**
     * Shown during the network fetch. Whichever callback runs dismisses it, and setStickerArray
     * dismisses it again.
     */
    ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_store);

        emptyLayout = (RelativeLayout) findViewById(R.id.emptyLayout);

        stickerList = (RecyclerView) findViewById(R.id.stickerList);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");

        backButton = (ImageView) findViewById(R.id.backButton);
        backButton.setOnClickListener(new StickerStoreCloseListener(this));

        // When the cache is empty and no fetch is made, setStickerArray is not called, so both
        // layouts keep their initial visibility.
        if (AppUtils.isUpdateDue(AppUtils.getStickerUpdateTime(this)) && AppUtils.isNetworkAvailable(this)) {
            RequestQueue queue =  Volley.newRequestQueue(this);
            progressDialog.show();

            Request<String> getRequest = new StickerStoreRequest(this,
                    Request.Method.POST,
                    "https://service.example/Get_Sticker",
                    (Response.Listener<String>) response -> {
                        String stickerJson;
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        try {
                            JSONObject responseDic = new JSONObject(response);
                            Log.e(TAG, " more effect " + responseDic);
                            // getBoolean also accepts the strings "true" and "false". A missing
                            // flag throws JSONException, which falls back to the cache.
                            if (responseDic.getBoolean("flag")) {
                                stickerJson = response;
                                AppUtils.saveStickerResponse(this, stickerJson);
                                AppUtils.saveStickerUpdateTime(this);
                            } else {
                                stickerJson = AppUtils.getStickerResponse(this);
                            }
                            setStickerArray(stickerJson);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            setStickerArray(AppUtils.getStickerResponse(this));
                        }
                    },
                    error -> {
                        // A network error falls back to the cache, and an empty cache shows the
                        // empty layout.
                        setStickerArray(AppUtils.getStickerResponse(this));
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    });

            getRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
            queue.add(getRequest);

        } else if (AppUtils.getStickerResponse(this).equalsIgnoreCase("")) {
            Toast.makeText(this, "Please check your internet connection..", Toast.LENGTH_SHORT).show();
        } else {
            setStickerArray(AppUtils.getStickerResponse(this));
        }
    }

    /**
     * A null or empty string shows the empty layout. A parse failure is caught and printed, and
     * the views are left as they were.
     */
    private void setStickerArray(String str) {
        Log.e(TAG, "setStickerArray ==> " + str);
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (str == null || str.equals("")) {
            emptyLayout.setVisibility(View.VISIBLE);
            stickerList.setVisibility(View.GONE);
            return;
        }
        try {
            JSONObject responseDic = new JSONObject(str);
            stickerArr = new ArrayList<>();
            JSONArray dataArr = responseDic.getJSONArray("data");
            for (int i = 0; i <= dataArr.length() - 1; i++) {
                JSONObject dic = dataArr.getJSONObject(i);
                StickerStoreItem item = new StickerStoreItem(dic.getString("title"), dic.getString("thumbnail"), dic.getString("assets"), dic.getInt("assets_size"));
                // The folder name is the title with spaces removed; for example "Happy Cake"
                // becomes "HappyCake". An existing folder means the sticker is already downloaded.
                File destination = new File(AssetPaths.getStickerFolder(this)+"/"+ dic.getString("title").replaceAll(" ", ""));
                item.type = "data";
                // Only stickers that are not downloaded yet are listed
                if (!destination.isDirectory()) {
                    stickerArr.add(item);
                }
            }
            if (stickerArr.size() != 0) {
                emptyLayout.setVisibility(View.GONE);
                stickerList.setVisibility(View.VISIBLE);
                ArrayList<StickerStoreItem> list = new ArrayList<>();

                // Above adInterval items, an ad goes before every index that is a multiple of
                // adInterval, except index 0. With adInterval 3 and 7 stickers the order is s0 s1
                // s2 ad s3 s4 s5 ad s6. With adInterval items or fewer, a single ad is added at
                // the end.
                if (stickerArr.size() > MyApplication.adInterval) {
                    int i = 0;
                    while (i < stickerArr.size()) {
                        if (!(list.size() == 0 || i % MyApplication.adInterval != 0)) {
                            StickerStoreItem ad = new StickerStoreItem();
                            ad.type = "ad";
                            list.add(ad);
                        }
                        list.add(stickerArr.get(i));
                        i++;
                    }
                } else {
                    list.addAll(stickerArr);
                    StickerStoreItem ad = new StickerStoreItem();
                    ad.type = "ad";
                    list.add(ad);
                }
                // The contents are swapped in place, so stickerArr is the same list the adapter is
                // given.
                stickerArr.clear();
                stickerArr.addAll(list);
                adapter = new StickerStoreAdapter(this, stickerArr);

                GridLayoutManager gridLayoutManager = new GridLayoutManager(this,  3);
                gridLayoutManager.setSpanSizeLookup(new StickerSpanSizeLookup(this));
                stickerList.setLayoutManager(gridLayoutManager);
                stickerList.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                return;
            }
            // Reached when every sticker in the response is already downloaded.
            emptyLayout.setVisibility(View.VISIBLE);
            stickerList.setVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null until setStickerArray binds a non-empty list.
     */
    public static StickerStoreAdapter getAdapter(StickerStoreActivity activity)
    {
        return activity.adapter;
    }

}
