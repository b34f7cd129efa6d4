package app.listeners;

import Ea.r_2;

import Fa.j_2;

import animation.effect.birthdayvideomaker.moviemaker.Activity.StickerStoreActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The sticker store request's parameters hold only package_name, which is read when asked for, not
 * at construction.
 */
public class StickerStoreRequest extends j_2 {
    public final StickerStoreActivity activity;

    @Override
    public Map<String, String> m() {
        HashMap hashMap = new HashMap();
        hashMap.put("package_name", activity.getPackageName());
        return hashMap;
    }

    public StickerStoreRequest(
            StickerStoreActivity stickerStoreActivity, int i, String str, r_2.b_2 interfaceSuccess,
            r_2.a_2 errorListener) {
        super(i, str, interfaceSuccess, errorListener);
        activity = stickerStoreActivity;
    }
}
