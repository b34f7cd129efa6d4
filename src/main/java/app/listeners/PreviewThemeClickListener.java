/*
 * Theme-tool handler that pops themeTool and resets the preview toolbar. It then tints musicIcon,
 * reveals musicTool and tints themeLabel, in the same order as the other preview tool listeners.
 */
package app.listeners;

import common.ViewUtils;

import android.view.View;

import animation.effect.birthdayvideomaker.moviemaker.Activity.PreviewActivity;

import app.util.AdManager;

public class PreviewThemeClickListener implements View.OnClickListener {
    public final PreviewActivity activity;

    public PreviewThemeClickListener (PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick (View v) {
        AdManager.animatePop (activity.themeTool);
        PreviewActivity.triggerResetToolbar (activity);
        ViewUtils.applyTint (activity, 2131099821, activity.musicIcon);
        activity.musicTool.setVisibility (View.VISIBLE);
        ViewUtils.applyTint (activity, 2131099683, activity.themeLabel);
    }
}
