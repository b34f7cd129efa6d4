/*
 * The deferred step of PhotoPickerCallback.onImagePicked. It runs after an interstitial and sends
 * the stored temp file to cropping.
 */
package app.listeners;

import animation.effect.birthdayvideomaker.moviemaker.Activity.SelectOptionActivity;

import app.util.AdManager;

import java.util.Collections;

import app.tasks.AbstractAction;

public class SelectOptionTask extends AbstractAction {
    public final PhotoPickerCallback owner;

    @Override
    public void execute() {
        // showInterstitialAd is called again with false, and its result is not checked.
        AdManager.showInterstitialAd(owner.activity, false);
        SelectOptionActivity.startCropFor(owner.activity, Collections.singletonList(SelectOptionActivity.getTempFile(owner.activity)));
    }

    public SelectOptionTask(PhotoPickerCallback callback) {
        owner = callback;
    }
}
