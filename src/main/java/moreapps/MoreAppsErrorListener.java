package moreapps;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import animation.effect.birthdayvideomaker.moviemaker.ExitActivity1;

/**
 * With no answer there are no apps to show: both sections are hidden, as when offline.
 */
public class MoreAppsErrorListener implements Response.ErrorListener {
    public final ExitActivity1 activity;

    public MoreAppsErrorListener(ExitActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.top_layout.setVisibility(View.GONE);
        activity.top_layout2.setVisibility(View.GONE);
    }
}
