package app.listeners;

import com.android.volley.Response;

import com.android.volley.toolbox.StringRequest;

import animation.effect.birthdayvideomaker.moviemaker.Activity.StickerStoreActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The sticker store request's parameters hold only package_name, which is read when asked for, not
 * at construction.
 */
public class StickerStoreRequest extends StringRequest {
    public final StickerStoreActivity activity;

    @Override
    public Map<String, String> getParams() {
        HashMap hashMap = new HashMap();
        hashMap.put("package_name", activity.getPackageName());
        return hashMap;
    }

    public StickerStoreRequest(
            StickerStoreActivity stickerStoreActivity, int i, String str, Response.Listener<String> interfaceSuccess,
            Response.ErrorListener errorListener) {
        super(i, str, interfaceSuccess, errorListener);
        activity = stickerStoreActivity;
    }
}
