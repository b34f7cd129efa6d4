package app.evnevia;

import android.content.Intent;
import android.view.View;

import animation.effect.birthdayvideomaker.moviemaker.music.audio_activity_tab;

/**
 * Sets RESULT_OK with a "result" extra of false and finishes the activity.
 */
public class MusicBackClickListener implements View.OnClickListener {

    public final audio_activity_tab activity;

    /**
     * Creates a new ClickListener.
     *
     * @param activity The parent activity
     */
    public MusicBackClickListener(audio_activity_tab activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("result", false);
        activity.setResult(activity.RESULT_OK, intent);
        activity.finish();
    }

}
