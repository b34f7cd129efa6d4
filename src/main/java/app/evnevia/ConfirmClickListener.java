/*
 * Handles the confirm button. With no selected path it shows a toast and stops; otherwise it shows
 * a loading dialog kept on the activity, releases the shared static player, and starts the trim
 * with "temp".
 */
package app.evnevia;

import android.view.View;
import android.widget.Toast;

import animation.effect.birthdayvideomaker.moviemaker.music.audio_activity_tab;

import app.util.AdManager;

public class ConfirmClickListener implements View.OnClickListener {
    public final audio_activity_tab activity;

    public ConfirmClickListener(audio_activity_tab activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.selectedPath == null) {
            Toast.makeText(activity.context, "Please Select Audio File", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.loadingDialog = AdManager.showLoadingDialog(activity.context);
        if (audio_activity_tab.player != null){
            audio_activity_tab.player.pause();
            audio_activity_tab.player.release();
            // Setting the static field to null after release keeps later null checks from using a
            // released player.
            audio_activity_tab.player = null;
        }
        audio_activity_tab.callStartTrim(activity, "temp");
    }
}
