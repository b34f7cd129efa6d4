/*
 * On-screen back button for the effect screen. It calls the activity's onBackPressed, so a tap
 * acts like the system back key, including any override the activity defines.
 */
package app.listeners;

import android.view.View;

import animation.effect.birthdayvideomaker.moviemaker.Activity.SelectEffectActivity;

public class SelectEffectBackClickListener implements View.OnClickListener {
    public final SelectEffectActivity activity;

    public SelectEffectBackClickListener(SelectEffectActivity selectEffectActivity) {
        this.activity = selectEffectActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onBackPressed();
    }
}
