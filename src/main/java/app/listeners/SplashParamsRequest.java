/*
 * A Volley string request from the splash screen. Its getParams map, which Volley sends as the
 * body of POST or PUT requests, holds the app's package name.
 */
package app.listeners;

import com.android.volley.Response;

import com.android.volley.toolbox.StringRequest;

import android.provider.Settings;
import android.util.Log;

import animation.effect.birthdayvideomaker.moviemaker.Activity.SplashActivity;

import java.util.HashMap;
import java.util.Map;

public class SplashParamsRequest extends StringRequest {
    public final SplashActivity splashActivity;

    @Override
    public Map<String, String> getParams() {
        HashMap params = new HashMap();
        try {
            // The android_id value is read but not stored, so package_name is the only parameter.
            Settings.Secure.getString(splashActivity.getContentResolver(), "android_id");
            params.put("package_name", splashActivity.getPackageName());
            Log.e("Dasdkjsadj", " param -> " + params.toString());
            return params;
        } catch (Exception e) {
            e.printStackTrace();
            return params;
        }
    }

    public SplashParamsRequest(
            SplashActivity splashActivity, int method, String url, Response.Listener<String> interfaceSuccess,
            Response.ErrorListener errorListener) {
        super(method, url, interfaceSuccess, errorListener);
        this.splashActivity = splashActivity;
    }
}
