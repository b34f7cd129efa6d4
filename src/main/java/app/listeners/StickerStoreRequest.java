/*
 * A Volley string request for the sticker store. Its only parameter is the app's package name,
 * which Volley places in the body of POST or PUT requests.
 */
package app.listeners;

import com.android.volley.Response;

import com.android.volley.toolbox.StringRequest;

import animation.effect.birthdayvideomaker.moviemaker.Activity.StickerStoreActivity;

import java.util.HashMap;
import java.util.Map;

public class StickerStoreRequest extends StringRequest {
    public final StickerStoreActivity activity;

    @Override
    public Map<String, String> getParams() {
        // A new map is built on each call.
        HashMap params = new HashMap();
        params.put("package_name", activity.getPackageName());
        return params;
    }

    public StickerStoreRequest(
            StickerStoreActivity stickerStoreActivity, int method, String url, Response.Listener<String> interfaceSuccess,
            Response.ErrorListener errorListener) {
        // The activity is assigned after super returns. Volley calls getParams only when it builds
        // the body, so the field is set by then.
        super(method, url, interfaceSuccess, errorListener);
        activity = stickerStoreActivity;
    }
}
