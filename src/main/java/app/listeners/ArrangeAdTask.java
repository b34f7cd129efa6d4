/*
 * Task run after an interstitial: it shows another interstitial with the false flag, then opens
 * ArrangeActivity, reaching the activity through the listener that created it.
 */
package app.listeners;

import animation.effect.birthdayvideomaker.moviemaker.Activity.ArrangeActivity;

import app.util.AdManager;

import app.tasks.AbstractAction;

public class ArrangeAdTask extends AbstractAction {
    public final ArrangeNextClickListener owner;
    public ArrangeAdTask(final ArrangeNextClickListener owner) {
        this.owner = owner;
    }
    @Override
    public void execute() {
        AdManager.showInterstitialAd(owner.activity, false);
        ArrangeActivity.open(owner.activity);
    }
}
