package app.listeners;

import Ea.r_2;

import Fa.j_2;

import android.provider.Settings;
import android.util.Log;

import animation.effect.birthdayvideomaker.moviemaker.Activity.SplashActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * A request from the splash screen. Its parameters hold only package_name.
 */
public class SplashParamsRequest extends j_2 {
    public final SplashActivity splashActivity;

    @Override
    public Map<String, String> m() {
        // On any exception the map built so far is returned, possibly empty, so the request still
        // proceeds.
        HashMap hashMap = new HashMap();
        try {
            Settings.Secure.getString(splashActivity.getContentResolver(), "android_id");
            hashMap.put("package_name", splashActivity.getPackageName());
            Log.e("Dasdkjsadj", " param -> " + hashMap.toString());
            return hashMap;
        } catch (Exception e) {
            e.printStackTrace();
            return hashMap;
        }
    }

    public SplashParamsRequest(
            SplashActivity splashActivity, int method, String url, r_2.b_2 interfaceSuccess,
            r_2.a_2 errorListener) {
        super(method, url, interfaceSuccess, errorListener);
        this.splashActivity = splashActivity;
    }
}
