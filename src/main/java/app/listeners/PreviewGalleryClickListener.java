/*
 * Gallery-tool handler in the preview. It marks the app as coming from preview and as changed,
 * then opens GalleryActivity for a result.
 */
package app.listeners;

import common.ViewUtils;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import animation.effect.birthdayvideomaker.moviemaker.Activity.GalleryActivity;
import animation.effect.birthdayvideomaker.moviemaker.Activity.PreviewActivity;
import animation.effect.birthdayvideomaker.moviemaker.MyApplication;

import app.util.AdManager;

public class PreviewGalleryClickListener implements View.OnClickListener {
    public final PreviewActivity activity;

    public PreviewGalleryClickListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AdManager.animatePop(activity.layoutTool);
        PreviewActivity.triggerResetToolbar(activity);
        // Both flags are set before the gallery starts, so they are already in place when it reads
        // them.
        MyApplication.fromPreview = true;
        this.activity.app.changed = true;

        // getSelectedImages is called again on each iteration. Each path is logged at error level
        // under the tag "spider-before".
        for(int i = 0; i < activity.app.getSelectedImages().size(); ++i) {
            // Logs each media path before leaving.
            Log.e("spider-before", activity.app.getSelectedImages().get(i).path);
        }

        // The result comes back to PreviewActivity's onActivityResult with request code 4444. The
        // extra onActivity is true.
        activity.startActivityForResult(new Intent(activity, GalleryActivity.class).putExtra("onActivity", true), 4444);
        ViewUtils.applyTint(activity, 2131099821, activity.stickerIcon);
        ViewUtils.applyTint(activity, 2131099683, activity.textLabel);
    }
}
