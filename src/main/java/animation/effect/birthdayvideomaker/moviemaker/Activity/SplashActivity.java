/*
 * Shows the splash image and ads, refreshes a cached server response that lists other apps, and
 * deletes downloaded items whose names contain spaces. When the cached response is due for refresh
 * and the network is available, checkServerConfig posts a request, and its response passes through
 * onResponsemore to handleUpdateResponse. Otherwise the cached response is parsed directly. Both
 * paths schedule SplashNavigationTask after 3 seconds whether or not the request has finished, so
 * MyApplication.moreApps may still be empty when the next screen opens.
 */
package animation.effect.birthdayvideomaker.moviemaker.Activity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;

import com.android.volley.toolbox.Volley;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;
import com.bumptech.glide.Glide;

import animation.effect.birthdayvideomaker.moviemaker.MyApplication;
import animation.effect.birthdayvideomaker.moviemaker.R;

import app.listeners.SplashParamsRequest;
import app.listeners.SplashNavigationTask;

import androidx.appcompat.app.AppCompatActivity;

import app.util.AdManager;
import app.util.AppPrefs;
import app.util.AppUtils;

import model.AppInfo;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    /**
     * Context used for preferences, network checks and the cache helpers.
     */
    Context mContext;
    /**
     * Wraps the preferences where the flag and the update fields are stored.
     */
    AppPrefs prefs;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_splash);
        mContext = this;
        prefs = new AppPrefs(mContext);
        AdManager.showNativeAd(SplashActivity.this, null, true);
        AdManager.showInterstitialAd(SplashActivity.this, false);

        ImageView imageviews = findViewById(R.id.imageviews);

        // Glide loads the drawable resource asynchronously into the image view.
        Glide.with(SplashActivity.this).load(Integer.valueOf(R.drawable.splash)).into(imageviews);

        // The cached response can be empty, and handleUpdateResponse does nothing in that case.
        if (AppUtils.isUpdateDue(AppUtils.getMoreAppsUpdateTime(this)) && AdManager.isNetworkAvailable(this))
        {
            checkServerConfig();
       }
        else {
            new Handler().postDelayed(new SplashNavigationTask(this), 3000L);
            handleUpdateResponse(AppUtils.getMoreAppsResponse(this));
        }

        // Remove downloaded items whose names contain spaces
        String themePath = getFilesDir() + "/Theme_Zip";
        String stickerPath = getFilesDir() + "/Sticker";
        String musicPath = getFilesDir() + "/OnlineMusic";
        File themeDir = new File(themePath);
        File stickerDir = new File(stickerPath);
        File musicDir = new File(musicPath);
        // listFiles returns null when the folder does not exist. Theme and sticker entries are
        // folders, and their files are deleted first because File.delete removes only an empty
        // directory.
        File[] themeFolders = themeDir.listFiles();
        if (themeFolders != null) {
            for (File folder : themeFolders) {
                if (folder.getName().contains(" ")) {
                    File[] folderFiles = folder.listFiles();
                    if (folderFiles != null) {
                        for (File file : folderFiles) {
                            file.delete();
                        }
                    }
                    folder.delete();
                }
            }
        }
        File[] stickerFolders = stickerDir.listFiles();
        if (stickerFolders != null) {
            for (File folder : stickerFolders) {
                if (folder.getName().contains(" ")) {
                    File[] folderFiles = folder.listFiles();
                    if (folderFiles != null) {
                        for (File file : folderFiles) {
                            file.delete();
                        }
                    }
                    folder.delete();
                }
            }
        }
        // Music entries are plain files, so they are deleted directly.
        File[] musicFiles = musicDir.listFiles();
        if (musicFiles != null) {
            for (File file : musicFiles) {
                if (file.getName().contains(" ")) {
                    file.delete();
                }
            }
        }
    }
    /**
     * On a network error the cached response is used instead. The retry policy is a 60 s timeout,
     * one retry and a backoff multiplier of 1.0. Scheduling navigation here means each branch of
     * onCreate schedules it exactly once.
     */
    public void checkServerConfig() {
        if (AdManager.isNetworkAvailable(mContext)) {
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            SplashParamsRequest splashParamsRequest = new SplashParamsRequest(this, Request.Method.POST, "https://service.example/Get_More_App", onResponsemore(),
                    error -> handleUpdateResponse(AppUtils.getMoreAppsResponse(this)));
            splashParamsRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
            requestQueue.add(splashParamsRequest);
            new Handler().postDelayed(new SplashNavigationTask(this), 3000L);
        }
    }



    /**
     * Only a flag of "true" caches the response and sets a new update time; any other flag uses
     * the earlier cached response. getString throws when "message" is missing, so such a response
     * also falls back to the cache.
     */
    Response.Listener<String> onResponsemore() {
        return response -> {
            if (response != null && response != "") {
                Log.e("onResponsemore", response);
                String json;
                try {
                    JSONObject jSONObject = new JSONObject(response);
                    String flag = jSONObject.getString("flag");
                    jSONObject.getString("message");
                    // The flag is stored here and stored again in handleUpdateResponse.
                    prefs.preferences.edit().putString(prefs.apiTrueKey, flag).commit();
                    if (flag.equalsIgnoreCase("true")) {
                        AppUtils.saveMoreAppsResponse(this, response);
                        AppUtils.saveMoreAppsUpdateTime(this);
                        json = response;
                    } else {
                        json = AppUtils.getMoreAppsResponse(this);
                    }

                    handleUpdateResponse(json);
                } catch (JSONException e) {
                    json = AppUtils.getMoreAppsResponse(this);
                    e.printStackTrace();
                    handleUpdateResponse(json);
                }
            }
        };
    }


    /**
     * Saves the flag again. For any flag other than "false" it stores the "update" fields and
     * rebuilds MyApplication.moreApps from "data". A missing key throws, which is caught.
     * Preferences written before the failure stay, and MyApplication.moreApps may be only partly
     * filled.
     */
    private void handleUpdateResponse(String json) {
        if (json != null && !json.equals("")) {
            try {
                JSONObject jSONObject = new JSONObject(json);
                String flag = jSONObject.getString("flag");
                prefs.preferences.edit().putString(prefs.apiTrueKey, flag).commit();
                if (!flag.equalsIgnoreCase("false")) {
                    JSONObject update = jSONObject.getJSONObject("update");
                    prefs.preferences.edit().putString(prefs.idKey, update.getString("id")).commit();
                    prefs.preferences.edit().putString(prefs.statusKey, update.getString("status")).commit();
                    prefs.preferences.edit().putString(prefs.urlKey, update.getString("url")).commit();
                    prefs.preferences.edit().putString(prefs.versionCodeKey, update.getString("version_code")).commit();
                    prefs.preferences.edit().putString(prefs.message1Key, update.getString("message")).commit();
                    JSONArray jSONArray = jSONObject.getJSONArray("data");
                    // The list is replaced rather than appended, so parsing the cache and then the
                    // network response does not duplicate entries.
                    MyApplication.moreApps = new ArrayList<>();
                    for (int i = 0; i < jSONArray.length(); i++) {
                        JSONObject app = jSONArray.getJSONObject(i);
                        MyApplication.moreApps.add(new AppInfo(app.getString("name"), app.getString("url"), app.getString("logo"), app.getString("description"), app.getString("rating")));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
