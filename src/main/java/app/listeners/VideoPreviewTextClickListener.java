/*
 * Text-tool handler in the video preview. It resets the panels, pauses playback, highlights the
 * text tool, and opens TextnewActivity for a result.
 */
package app.listeners;

import common.ViewUtils;

import android.content.Intent;
import android.view.View;

import animation.effect.birthdayvideomaker.moviemaker.Activity.TextnewActivity;
import animation.effect.birthdayvideomaker.moviemaker.Activity.VideoPreviewActivity;

public class VideoPreviewTextClickListener implements View.OnClickListener {
	public final VideoPreviewActivity activity;

	public VideoPreviewTextClickListener (VideoPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick (View view) {
		activity.resetPanels ();
        activity.playbackTask.pausePlayback ();
		ViewUtils.applyTint (activity, 2131099821, activity.textIcon);
		// The label is coloured directly from resources rather than through applyTint.
		activity.textLabel.setTextColor (activity.getResources ().getColor (2131099683));	
		Intent intent = new Intent (activity, TextnewActivity.class);
		// Request code 5555 is what onActivityResult will see. TextnewDoneTask returns RESULT_OK
		// for it.
		activity.startActivityForResult (intent, 5555);
	}
}
