/*
 * Finishing task for the text editor: it shows an interstitial with the false flag, returns
 * RESULT_OK and closes, so the caller's onActivityResult receives OK.
 */
package app.listeners;

import android.app.Activity;

import animation.effect.birthdayvideomaker.moviemaker.Activity.TextnewActivity;

import app.util.AdManager;

import app.tasks.AbstractAction;

public class TextnewDoneTask extends AbstractAction {
    public final TextnewActivity activity;
    public TextnewDoneTask (TextnewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void execute () {
        AdManager.showInterstitialAd (activity, false);
        activity.setResult (Activity.RESULT_OK);
        activity.finish ();
    }
}
