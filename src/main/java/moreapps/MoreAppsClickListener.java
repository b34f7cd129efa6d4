/*
 * Handles a view's click by using the held exit activity to launch a view intent for a store
 * developer page.
 */
package moreapps;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import animation.effect.birthdayvideomaker.moviemaker.ExitActivity1;

/**
 * Opens the developer's store page.
 */
public class MoreAppsClickListener implements View.OnClickListener {
    /**
     * Context used to start the intent; fixed at construction.
     */
    public final ExitActivity1 activity;

    public MoreAppsClickListener(ExitActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The system picks which installed app handles this web URI.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example.Studio")));
    }
}
