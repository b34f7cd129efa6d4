/*
 * Opens the gallery from the option screen. Each click plays a pop animation on the second option
 * layout, turns off the app-wide showAds flag, clears any selected music and then starts
 * GalleryActivity.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import animation.effect.birthdayvideomaker.moviemaker.Activity.GalleryActivity;
import animation.effect.birthdayvideomaker.moviemaker.Activity.SelectOptionActivity;
import animation.effect.birthdayvideomaker.moviemaker.MyApplication;

import model.AudioInfo;
import app.util.AdManager;

public class OpenGalleryListener implements View.OnClickListener {
    public final SelectOptionActivity activity;

    public OpenGalleryListener(SelectOptionActivity selectOptionActivity) {
        activity = selectOptionActivity;
    }

    @Override
    public void onClick(View v) {
        AdManager.animatePop(activity.optionLayoutTwo);

        // showAds is a static field on MyApplication, so this change holds for the whole process
        // and not just this screen.
        MyApplication.showAds = false;
        MyApplication.instance.setSelectedMusic((AudioInfo) null);
        activity.startActivity(new Intent(activity, GalleryActivity.class));
    }
}
