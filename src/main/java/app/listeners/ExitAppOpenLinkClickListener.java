/*
 * Opens the URL of one AppInfo from the exit screen with a VIEW intent. The AppInfo reference is
 * held directly, so the link is read from it when the tap happens.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import animation.effect.birthdayvideomaker.moviemaker.Activity.ExitAppActivity;

import model.AppInfo;

public class ExitAppOpenLinkClickListener implements View.OnClickListener {
    public final ExitAppActivity activity;
    public final AppInfo info;

    public ExitAppOpenLinkClickListener(ExitAppActivity exitAppActivity, AppInfo appInfo) {
        this.activity = exitAppActivity;
        this.info = appInfo;
    }

    @Override
    public void onClick(View view) {
        try {
            this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(this.info.url)));
        } catch (Exception e) {
            // On any failure, an error-level log is written with a fixed marker placed before the
            // exception message, and then the stack trace is printed. No other action follows.
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("111111");
            stringBuilder.append(e.getMessage());
            Log.e("============>>>>>>>>", stringBuilder.toString());
            e.printStackTrace();
        }
    }
}
