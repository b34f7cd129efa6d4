/*
 * Opens the link of one entry in the exit screen's app list. The entry is read from the adapter's
 * apps list by position at click time, not when the listener is made.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import animation.effect.birthdayvideomaker.moviemaker.Activity.ExitAppActivity;

public class ExitAppLinkClickListener implements View.OnClickListener {
    public final ExitAppActivity.AppAdapter adapter;
    public final int position;

    public ExitAppLinkClickListener(ExitAppActivity.AppAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Any exception is caught and printed, such as a position outside the list or no app for
        // the VIEW intent. The tap then has no effect.
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(this.adapter.apps.get(this.position).url));
            this.adapter.activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
