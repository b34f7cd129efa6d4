/*
 * Action that calls the interstitial ad and then starts ArrangeActivity for the chosen images.
 */
package app.listeners;

import android.content.Intent;

import animation.effect.birthdayvideomaker.moviemaker.Activity.ArrangeActivity;
import animation.effect.birthdayvideomaker.moviemaker.Activity.GalleryActivity;

import app.tasks.AbstractAction;
import app.util.AdManager;

public class GalleryArrangeAction extends AbstractAction {
    public final GalleryActivity activity;

    public GalleryArrangeAction(GalleryActivity galleryActivity) {
        this.activity = galleryActivity;
    }

    @Override
    public void execute() {
        // The ad call's return value is not used, so the arrange screen starts whether or not an
        // ad showed. It is started from the application context.
        AdManager.showInterstitialAd(this.activity, false);
        this.activity.startActivity(new Intent(this.activity.getApplicationContext(), ArrangeActivity.class));
    }
}
