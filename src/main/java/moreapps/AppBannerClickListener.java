/*
 * Opens the url of the app that ExitActivity1.getSelectedApp returns for the held activity, in
 * whatever app handles an ACTION_VIEW intent.
 */
package moreapps;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import animation.effect.birthdayvideomaker.moviemaker.ExitActivity1;

/**
 * Opens the store page of the featured app.
 */
public class AppBannerClickListener implements View.OnClickListener {
    public final ExitActivity1 activity;

    public AppBannerClickListener(ExitActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The app is looked up on each click, not when the listener is made.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ExitActivity1.getSelectedApp(activity).url)));
    }
}
