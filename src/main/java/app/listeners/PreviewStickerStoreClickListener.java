/*
 * Opens the sticker store only when AppUtils reports a network connection. Otherwise it shows a
 * short toast through the application context, and nothing opens.
 */
package app.listeners;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import animation.effect.birthdayvideomaker.moviemaker.Activity.PreviewActivity;

import app.util.AppUtils;

public class PreviewStickerStoreClickListener implements View.OnClickListener {
	public final PreviewActivity activity;

	public PreviewStickerStoreClickListener (PreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (AppUtils.isNetworkAvailable ((Context) activity)) {
			PreviewActivity.triggerStickerStore (activity);
		} else {
			Toast.makeText (activity.app,
							"Please check your internet connection..",
							Toast.LENGTH_SHORT).show ();
		}
	}
}
