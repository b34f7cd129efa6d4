/*
 * Action that calls the interstitial ad helper with false, then starts the audio picker screen
 * from the preview activity, expecting a result back.
 */
package app.listeners;

import android.content.Intent;

import animation.effect.birthdayvideomaker.moviemaker.Activity.PreviewActivity;
import animation.effect.birthdayvideomaker.moviemaker.music.audio_activity_tab;

import app.util.AdManager;

import app.tasks.AbstractAction;

public class PreviewOpenAudioTask extends AbstractAction {
    public final PreviewActivity activity;

    @Override
    public void execute() {
        AdManager.showInterstitialAd(activity, false);
        // The picker's result comes back to this activity's onActivityResult with request code
        // 101; the ad call's return value is not checked.
        activity.startActivityForResult(new Intent(activity, audio_activity_tab.class), 101);
    }

    public PreviewOpenAudioTask(PreviewActivity previewActivity) {
        this.activity = previewActivity;
    }
}
