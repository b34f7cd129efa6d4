/*
 * Border-tool handler in the preview toolbar. It follows the same order as the other preview tool
 * listeners: pop animation, toolbar reset, reveal a panel, then tint an icon and a label.
 */
package app.listeners;

import common.ViewUtils;

import android.view.View;

import animation.effect.birthdayvideomaker.moviemaker.Activity.PreviewActivity;

import app.util.AdManager;

public class PreviewBorderClickListener implements View.OnClickListener {
    public final PreviewActivity activity;

    public PreviewBorderClickListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AdManager.animatePop(activity.borderTool);

        PreviewActivity.triggerResetToolbar(activity);

        // This click reveals textTool, not a border panel.
        activity.textTool.setVisibility(View.VISIBLE);

        ViewUtils.applyTint(activity, 2131099821, activity.borderIcon);
        ViewUtils.applyTint(activity, 2131099683, activity.borderLabel);
    }
}
