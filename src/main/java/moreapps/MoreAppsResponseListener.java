/*
 * Passes the server's raw response text, unparsed, together with the held activity to
 * ExitActivity1.showApps.
 */
package moreapps;

import com.android.volley.Response;

import animation.effect.birthdayvideomaker.moviemaker.ExitActivity1;

/**
 * Shows the apps of the server's answer.
 */
public class MoreAppsResponseListener implements Response.Listener<String> {
    public final ExitActivity1 activity;

    public MoreAppsResponseListener(ExitActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        ExitActivity1.showApps(activity, response);
    }
}
