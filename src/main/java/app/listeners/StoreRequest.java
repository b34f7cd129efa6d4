package app.listeners;

import Ea.r_2;

import Fa.j_2;

import animation.effect.birthdayvideomaker.moviemaker.Activity.StoreActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * A store request whose parameters hold only package_name, which is read when asked for.
 */
public class StoreRequest extends j_2 {
    public final StoreActivity storeActivity;

    @Override
    public Map<String, String> m() {
        HashMap hashMap = new HashMap();
        hashMap.put("package_name", storeActivity.getPackageName());
        return hashMap;
    }

    public StoreRequest(StoreActivity storeActivity, int i, String str, r_2.b_2 interfaceSuccess, r_2.a_2 errorListener) {
        super(i, str, interfaceSuccess, errorListener);
        this.storeActivity = storeActivity;
    }
}
