/*
 * Shows a grid of downloadable themes built from a JSON list that comes either from a POST request
 * or from a local cache kept by AppUtils. onCreate picks the source. When AppUtils reports an
 * update as due and the network is up, it sends the request, and every outcome (accepted reply,
 * rejected reply, bad JSON or network error) ends in showThemes. Otherwise it passes the cached
 * text straight to showThemes. showThemes dismisses the progress dialog, drops themes already
 * present on disk and switches between the grid and the empty layout.
 */
package animation.effect.birthdayvideomaker.moviemaker.Activity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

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

import animation.effect.birthdayvideomaker.moviemaker.R;

import app.listeners.StoreCloseListener;
import app.listeners.StoreRequest;
import app.listeners.StoreSpanSizeLookup;

import app.adapters.ThemeStoreAdapter;

import app.model.ThemeStoreItem;

import androidx.appcompat.app.AppCompatActivity;

import app.util.AppUtils;
import app.util.AssetPaths;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreActivity extends AppCompatActivity {

    public RecyclerView themeGrid;
    public RelativeLayout emptyLayout;
    public ArrayList<ThemeStoreItem> themes;
    public ThemeStoreAdapter themeAdapter;
    public String logTag = StoreActivity.class.getSimpleName();
    public ProgressDialog progressDialog;
    public ImageView backButton;

    /**
     * Static accessor for the adapter field, which stays null until showThemes has found at least
     * one theme that is not yet downloaded.
     */
    public static ThemeStoreAdapter getThemeAdapter(StoreActivity activity) {
        return activity.themeAdapter;
    }

    /**
     * Expects a JSON object with a "data" array whose entries each carry "title", "thumbnail",
     * "assets" and an integer "assets_size". A missing key or malformed text throws; the exception
     * is only printed, and the views keep the state they had before the call.
     */
    public final void showThemes(String json) {
        if (this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        // Null or empty input means there was nothing to fetch or load, so the empty layout
        // replaces the grid.
        if (json == null || json.equals("")) {
            this.emptyLayout.setVisibility(View.VISIBLE);
            this.themeGrid.setVisibility(View.GONE);
            return;
        }

        this.themes = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            final JSONArray jSONArray = jsonObject.getJSONArray("data");
            for (int i = 0; i <= jSONArray.length() - 1; i++) {
                final JSONObject jSONObject = jSONArray.getJSONObject(i);
                final ThemeStoreItem themeItem = new ThemeStoreItem(jSONObject.getString("title"), jSONObject.getString("thumbnail"), jSONObject.getString("assets"), jSONObject.getInt("assets_size"));
                themeItem.type = "data";

                // Themes that are already downloaded are not listed
                File file = new File(AssetPaths.getBasePath(this) + "/" + jSONObject.getString("title").replaceAll(" ", ""));
                // The folder name is the title with every space removed, so "Happy Birthday" is
                // checked as "HappyBirthday" under the base path. An existing directory of that
                // name keeps the entry out of the list.
                if(!file.isDirectory()) {
                    this.themes.add(themeItem);
                }
            }

            // A list that ends up empty, including one whose entries were all already downloaded,
            // shows the empty layout instead of the grid.
            if (this.themes.size() != 0) {
                this.emptyLayout.setVisibility(View.GONE);
                this.themeGrid.setVisibility(View.VISIBLE);
                // Each call builds a new adapter and layout manager, replacing the three-column
                // manager set in onCreate. StoreSpanSizeLookup decides how many of the 3 columns
                // each item spans.
                this.themeAdapter = new ThemeStoreAdapter(this, this.themes);
                final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
                gridLayoutManager.setSpanSizeLookup(new StoreSpanSizeLookup(this));
                this.themeGrid.setLayoutManager(gridLayoutManager);
                this.themeGrid.setAdapter(this.themeAdapter);

            } else {
                this.emptyLayout.setVisibility(View.VISIBLE);
                this.themeGrid.setVisibility(View.GONE);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);

        emptyLayout = (RelativeLayout) findViewById(R.id.emptyLayout);
        themeGrid = (RecyclerView) findViewById(R.id.grid);
        themeGrid.setLayoutManager(new GridLayoutManager(this, 3));


        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");

        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(new StoreCloseListener(this));

        // The server is asked only when both checks pass; otherwise the cached list is used
        // without any request.
        if(AppUtils.isUpdateDue(AppUtils.getThemeUpdateTime(this)) && AppUtils.isNetworkAvailable(this)) {
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            String BASE_URL = "https://themestore.example/Get_Theme";
            // The dialog is shown before the request is queued and is closed by both callbacks and
            // by showThemes.
            this.progressDialog.show();
            StoreRequest themesRequest = new StoreRequest(this, Request.Method.POST, BASE_URL, response -> {

                if (this.progressDialog.isShowing()) {
                    this.progressDialog.dismiss();
                }

                try {
                    final JSONObject jsonObject = new JSONObject(response);
                    Log.e(logTag, " more effect " + jsonObject);
                    // Only a reply whose "flag" is true overwrites the cache and the update
                    // timestamp, so the next isUpdateDue check measures from this moment. A false
                    // flag keeps and shows the older cache.
                    boolean isSuccess = jsonObject.getBoolean("flag");
                    String themesJson;
                    if(isSuccess) {
                        AppUtils.saveThemes(this, response);
                        AppUtils.saveThemeUpdateTime(this);
                        themesJson = response;
                    } else {
                        themesJson = AppUtils.loadThemes(this);
                    }

                    showThemes(themesJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                    showThemes(AppUtils.loadThemes(this));
                }
            }, error -> {
                // On a network error the cached list is shown. showThemes already closes the
                // dialog, so the check below normally finds it closed.
                showThemes(AppUtils.loadThemes(this));
                if (this.progressDialog.isShowing()) {
                    this.progressDialog.dismiss();
                }
            });

            // Allows 60000 ms per attempt and one retry with a backoff multiplier of 1.0, so the
            // retry also waits up to 60000 ms, about two minutes in all at worst.
            themesRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
            requestQueue.add(themesRequest);
        } else {
            String savedData = AppUtils.loadThemes(this);
            // With no fetch and an empty cache, only a toast appears and the layout stays as
            // inflated.
            if(savedData.equalsIgnoreCase("")) {
                Toast.makeText(this, "Please check your internet connection..", Toast.LENGTH_SHORT).show();
            } else {
                showThemes(savedData);
            }
        }
    }
}
