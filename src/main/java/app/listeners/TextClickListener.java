/*
 * Opens the text editor from the preview. After the pop animation and a toolbar reset, it tints
 * speedIcon and colors speedLabel. It then starts TextnewActivity for a result with request code
 * 5555.
 */
package app.listeners;

import common.ViewUtils;

import android.content.Intent;
import android.view.View;

import animation.effect.birthdayvideomaker.moviemaker.Activity.PreviewActivity;
import animation.effect.birthdayvideomaker.moviemaker.Activity.TextnewActivity;

import app.util.AdManager;

public class TextClickListener implements View.OnClickListener {
    public final PreviewActivity activity;

    public TextClickListener(PreviewActivity previewActivity) {
        activity = previewActivity;
    }

    @Override
    public void onClick(View v) {
        AdManager.animatePop(activity.speedIcon);
        PreviewActivity.triggerResetToolbar(activity);
        ViewUtils.applyTint(activity, 2131099821, activity.speedIcon);
        // The label is colored with getColor directly, while the icon goes through
        // ViewUtils.applyTint.
        activity.speedLabel.setTextColor(activity.getResources().getColor(2131099683));
        Intent intent = new Intent(activity, TextnewActivity.class);
        activity.startActivityForResult(intent, 5555);
    }
}
