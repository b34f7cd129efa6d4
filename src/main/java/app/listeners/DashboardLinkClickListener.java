package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import animation.effect.birthdayvideomaker.moviemaker.Activity.DashboardActivity;

/**
 * Opens one of the dashboard's store links in a viewer chosen by the system.
 */
public class DashboardLinkClickListener implements View.OnClickListener {
    public final DashboardActivity activity;
    public final int position;

    public DashboardLinkClickListener(DashboardActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // position is fixed at construction and indexes storeUrls directly. For example, 2 opens
        // storeUrls[2], and an out-of-range position throws ArrayIndexOutOfBoundsException.
        String url = this.activity.storeUrls[this.position];
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        this.activity.startActivity(intent);
    }
}
