package app.listeners;

import com.android.volley.Response;

import com.android.volley.toolbox.StringRequest;

import animation.effect.birthdayvideomaker.moviemaker.Activity.StoreActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * A store request whose parameters hold only package_name, which is read when asked for.
 */
public class StoreRequest extends StringRequest {
    public final StoreActivity storeActivity;

    @Override
    public Map<String, String> getParams() {
        HashMap hashMap = new HashMap();
        hashMap.put("package_name", storeActivity.getPackageName());
        return hashMap;
    }

    public StoreRequest(StoreActivity storeActivity, int i, String str, Response.Listener<String> interfaceSuccess,
            Response.ErrorListener errorListener) {
        super(i, str, interfaceSuccess, errorListener);
        this.storeActivity = storeActivity;
    }
}
