/*
 * A Volley string request for the theme store. getParams sends package_name from the activity, and
 * Volley uses it as the body of POST or PUT requests.
 */
package app.listeners;

import com.android.volley.Response;

import com.android.volley.toolbox.StringRequest;

import animation.effect.birthdayvideomaker.moviemaker.Activity.StoreActivity;

import java.util.HashMap;
import java.util.Map;

public class StoreRequest extends StringRequest {
    public final StoreActivity storeActivity;

    @Override
    public Map<String, String> getParams() {
        // A fresh map is built on each call, so no state is shared between requests.
        HashMap params = new HashMap();
        params.put("package_name", storeActivity.getPackageName());
        return params;
    }

    public StoreRequest(StoreActivity storeActivity, int method, String url, Response.Listener<String> interfaceSuccess,
            Response.ErrorListener errorListener) {
        super(method, url, interfaceSuccess, errorListener);
        this.storeActivity = storeActivity;
    }
}
