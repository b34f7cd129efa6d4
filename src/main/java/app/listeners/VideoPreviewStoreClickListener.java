/*
 * Theme-store button handler in the video preview. When the activity's network check passes, it
 * pauses playback and then opens the theme store. When offline, it shows a short toast and
 * playback keeps running.
 */
package app.listeners;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import animation.effect.birthdayvideomaker.moviemaker.Activity.VideoPreviewActivity;

public class VideoPreviewStoreClickListener implements View.OnClickListener {
	public final VideoPreviewActivity activity;

	public VideoPreviewStoreClickListener (VideoPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.isNetworkAvailable ((Context) activity)) {
			activity.playbackTask.pausePlayback ();
			activity.openThemeStore ();
		} else {
			Toast.makeText (activity,
							"Please check your internet connection..",
							Toast.LENGTH_SHORT).show ();
		}
	}
	
}
