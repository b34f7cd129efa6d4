/*
 * Leaves the video view screen. Unless fromBackPress is set, it first starts the dashboard; in
 * both cases the activity is finished.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import animation.effect.birthdayvideomaker.moviemaker.Activity.DashboardActivity;
import animation.effect.birthdayvideomaker.moviemaker.Activity.VideoViewActivity;

public class VideoViewBackClickListener implements View.OnClickListener {
    public final VideoViewActivity activity;

    public VideoViewBackClickListener(VideoViewActivity videoViewActivity) {
        this.activity = videoViewActivity;
    }

    @Override
    public void onClick(View view) {
        if (!this.activity.fromBackPress) {
            Intent intent = new Intent(this.activity, DashboardActivity.class);
            // CLEAR_TOP closes any activities above an existing dashboard in the task, so that
            // dashboard comes to the front instead of a second one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            this.activity.startActivity(intent);
        }
        this.activity.finish();
    }
}
