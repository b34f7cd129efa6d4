/*
 * Next-button handler for the arrange screen. It animates and hides the done button, then shows
 * the loader.
 */
package app.listeners;

import android.view.View;

import animation.effect.birthdayvideomaker.moviemaker.Activity.ArrangeActivity;

import app.util.AdManager;

public class ArrangeNextClickListener implements View.OnClickListener {
	public final ArrangeActivity activity;
	public ArrangeNextClickListener(ArrangeActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick (View view) {
		AdManager.animatePop (activity.done);
		activity.done.setVisibility (View.GONE);
		activity.loader.setVisibility (View.VISIBLE);
		// If showInterstitialAd returns true, opening is deferred to ArrangeAdTask through
		// runAfterInterstitial; otherwise ArrangeActivity opens at once.
		if (AdManager.showInterstitialAd(activity, true)) {
			AdManager.runAfterInterstitial(new ArrangeAdTask(this));
		} else {
			ArrangeActivity.open(activity);
		}
	}
}
