/*
 * Opens a fixed URL from the dashboard with an implicit VIEW intent. The URL string is set when
 * the listener is built and is parsed again on every click.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import animation.effect.birthdayvideomaker.moviemaker.Activity.DashboardActivity;

public class DashboardUrlClickListener implements View.OnClickListener {
    public final DashboardActivity activity;
    public final String url;

    public DashboardUrlClickListener(DashboardActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        // If no app can handle the URL, nothing opens.
        try {
            // The intent names no target, so the app that opens depends on the URL's scheme and on
            // which apps are installed.
            this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(this.url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
