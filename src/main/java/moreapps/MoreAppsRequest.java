/*
 * A Volley string request built with MoreAppsResponseListener and MoreAppsErrorListener as its
 * callbacks.
 */
package moreapps;

import com.android.volley.toolbox.StringRequest;

import animation.effect.birthdayvideomaker.moviemaker.ExitActivity1;

import java.util.HashMap;
import java.util.Map;

/**
 * The more-apps request; its one parameter is package_name.
 */
public class MoreAppsRequest extends StringRequest {
    public final ExitActivity1 activity;

    public MoreAppsRequest(ExitActivity1 activity, int method, String url, MoreAppsResponseListener listener,
            MoreAppsErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // Volley puts these parameters only into the body of POST or PUT requests; the value is
        // the running app's package name.
        params.put("package_name", activity.getPackageName());
        return params;
    }
}
