package animation.effect.birthdayvideomaker.moviemaker.Activity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;

import com.android.volley.toolbox.Volley;

import android.content.Context;
import android.content.SharedPreferences;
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

/**
 * Splash screen that refreshes or reuses the cached server config and app list, then navigates on
 * after 3 seconds.
 */
public class SplashActivity extends AppCompatActivity {

    Context mContext;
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

        Glide.with(SplashActivity.this).load(Integer.valueOf(R.drawable.splash)).into(imageviews);

        // Fetches only when the cached response is due and the network is up. Otherwise the cached
        // response is applied at once.
        if (AppUtils.isUpdateDue(AppUtils.getMoreAppsUpdateTime(this)) && AdManager.isNetworkAvailable(this))
        {
            checkServerConfig();
       }
        else {
            new Handler().postDelayed(new SplashNavigationTask(this), 3000L);
            handleUpdateResponse(AppUtils.getMoreAppsResponse(this));
        }

        // Remove downloaded items whose names contain spaces
        String str = getFilesDir() + "/Theme_Zip";
        String str2 = getFilesDir() + "/Sticker";
        String str3 = getFilesDir() + "/OnlineMusic";
        // The sticker store looks for downloads under the title with spaces removed. A folder
        // whose name has a space is never matched there.
        File file = new File(str);
        File file2 = new File(str2);
        File file3 = new File(str3);
        File[] listFiles = file.listFiles();
        if (listFiles != null) {
            for (File file4 : listFiles) {
                if (file4.getName().contains(" ")) {
                    // File.delete removes only empty directories, so the contained files are
                    // deleted first.
                    File[] listFiles2 = file4.listFiles();
                    if (listFiles2 != null) {
                        for (File delete : listFiles2) {
                            delete.delete();
                        }
                    }
                    file4.delete();
                }
            }
        }
        File[] listFiles3 = file2.listFiles();
        if (listFiles3 != null) {
            for (File file42 : listFiles3) {
                if (file42.getName().contains(" ")) {
                    File[] listFiles4 = file42.listFiles();
                    if (listFiles4 != null) {
                        for (File delete2 : listFiles4) {
                            delete2.delete();
                        }
                    }
                    file42.delete();
                }
            }
        }
        // OnlineMusic entries are deleted as plain files.
        File[] listFiles5 = file3.listFiles();
        if (listFiles5 != null) {
            for (File file5 : listFiles5) {
                if (file5.getName().contains(" ")) {
                    file5.delete();
                }
            }
        }
    }
    /**
     * On a request error the cached response is applied instead.
     */
    public void checkServerConfig() {
        if (AdManager.isNetworkAvailable(mContext)) {
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            SplashParamsRequest splashParamsRequest = new SplashParamsRequest(this, 1, "https://service.example/Get_More_App", onResponsemore(),
                    volleyerro -> handleUpdateResponse(AppUtils.getMoreAppsResponse(this)));
            splashParamsRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
            requestQueue.add(splashParamsRequest);
            // Navigation does not wait for the reply. A reply after 3 s is still parsed and
            // stored.
            new Handler().postDelayed(new SplashNavigationTask(this), 3000L);
        }
    }



    /**
     * Stores the flag. On "true" it caches the response and its time, otherwise it reuses the
     * earlier cache. Both "flag" and "message" must be present, or the cached response is applied
     * instead. A null response is ignored.
     */
    Response.Listener<String> onResponsemore() {
        return response -> {
            if (response != null && response != "") {
                Log.e("onResponsemore", response);
                String string;
                try {
                    JSONObject jSONObject = new JSONObject(response);
                    String obj = jSONObject.getString("flag");
                    jSONObject.getString("message");
                    prefs.preferences.edit().putString(prefs.apiTrueKey, obj).commit();
                    if (obj.equalsIgnoreCase("true")) {
                        AppUtils.saveMoreAppsResponse(this, response);
                        AppUtils.saveMoreAppsUpdateTime(this);
                        string = response;
                    } else {
                        string = AppUtils.getMoreAppsResponse(this);
                    }

                    handleUpdateResponse(string);
                } catch (JSONException e) {
                    string = AppUtils.getMoreAppsResponse(this);
                    e.printStackTrace();
                    handleUpdateResponse(string);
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
    private void handleUpdateResponse(String str) {
        if (str != null && !str.equals("")) {
            try {
                Boolean bool;
                JSONObject jSONObject = new JSONObject(str);
                String obj = jSONObject.getString("flag");
                AppPrefs appPreference = prefs;
                appPreference.preferences.edit().putString(prefs.apiTrueKey, obj).commit();
                Boolean bool2 = false;
                if (obj.equalsIgnoreCase("false")) {
                    bool2 = false;
                } else {
                    bool = true;
                    JSONObject jSONObject2 = jSONObject.getJSONObject("update");
                    AppPrefs appPreference2 = prefs;
                    String string = jSONObject2.getString("id");
                    SharedPreferences sharedPrefs = appPreference2.preferences;
                    sharedPrefs.edit().putString(prefs.idKey, string).commit();
                    AppPrefs appPreference3 = prefs;
                    String string2 = jSONObject2.getString("status");
                    SharedPreferences sharedPrefs2 = appPreference3.preferences;
                    sharedPrefs2.edit().putString(prefs.statusKey, string2).commit();
                    AppPrefs appPreference4 = prefs;
                    String string3 = jSONObject2.getString("url");
                    SharedPreferences sharedPrefs3 = appPreference4.preferences;
                    sharedPrefs3.edit().putString(prefs.urlKey, string3).commit();
                    AppPrefs appPreference5 = prefs;
                    String string4 = jSONObject2.getString("version_code");
                    SharedPreferences sharedPrefs4 = appPreference5.preferences;
                    sharedPrefs4.edit().putString(prefs.versionCodeKey, string4).commit();
                    AppPrefs appPreference6 = prefs;
                    String string5 = jSONObject2.getString("message");
                    SharedPreferences sharedPrefs5 = appPreference6.preferences;
                    sharedPrefs5.edit().putString(prefs.message1Key, string5).commit();
                    JSONArray jSONArray = jSONObject.getJSONArray("data");
                    MyApplication.moreApps = new ArrayList<>();
                    for (int i = 0; i < jSONArray.length(); i++) {
                        JSONObject jSONObject3 = jSONArray.getJSONObject(i);
                        MyApplication.moreApps.add(new AppInfo(jSONObject3.getString("name"), jSONObject3.getString("url"), jSONObject3.getString("logo"), jSONObject3.getString("description"), jSONObject3.getString("rating")));
                    }
                }
                bool = bool2;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
