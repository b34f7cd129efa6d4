/*
 * Activates the filterIcon tool in PreviewActivity. After the pop animation and a toolbar reset,
 * it shows textTool and durationList. It also tints filterIcon and filterLabel with the same color
 * resources that the other preview tools use.
 */
package app.listeners;

import common.ViewUtils;

import android.view.View;

import animation.effect.birthdayvideomaker.moviemaker.Activity.PreviewActivity;

import app.util.AdManager;

public class PreviewDurationClickListener implements View.OnClickListener {
    public final PreviewActivity activity;

    public PreviewDurationClickListener(PreviewActivity previewActivity) {
        activity = previewActivity;
    }

    @Override
    public void onClick(View v) {
        AdManager.animatePop(activity.filterIcon);
        PreviewActivity.triggerResetToolbar(activity);
        activity.textTool.setVisibility(View.VISIBLE);
        activity.durationList.setVisibility(View.VISIBLE);
        ViewUtils.applyTint(activity, 2131099821, activity.filterIcon);
        ViewUtils.applyTint(activity, 2131099683, activity.filterLabel);
    }
}
