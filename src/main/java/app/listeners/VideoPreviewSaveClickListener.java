/*
 * Save handler for the video preview. It freezes the current frame, stores it, sets the frame
 * pattern from the selected theme, ensures the output folder exists, and starts rendering.
 */
package app.listeners;

import common.ViewUtils;

import android.view.View;

import animation.effect.birthdayvideomaker.moviemaker.Activity.VideoPreviewActivity;

import app.util.AppDirectories;
import app.util.AssetPaths;

import java.io.File;

public class VideoPreviewSaveClickListener implements View.OnClickListener {
	public final VideoPreviewActivity activity;

	public VideoPreviewSaveClickListener (VideoPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick (View v) {		
		// Either sticker may be null. Any non-null one is deselected before captureView, so the
		// capture is taken with none selected.
		if (activity.currentSticker != null) {
			activity.currentSticker.deselect ();
		}

		if (activity.stickerView != null) {
			activity.stickerView.deselect ();
		}

        activity.playbackTask.pausePlayback ();
		activity.loadingDialog.show ();
		// The snapshot must be stored before saveBitmapTemp writes it.
		activity.snapshot = activity.captureView (activity.captureLayout);
		activity.saveBitmapTemp (activity.snapshot);
		// The pattern is built from the selected theme's zipPath and ends in the placeholder
		// "/d%d.png".
		AssetPaths.framePattern = ViewUtils.append (new StringBuilder (), activity.themes.get (activity.selectedTheme).zipPath, "/d%d.png");

		// Make sure the hidden output folder exists
		File temporary = new File (AppDirectories.root, ".lastvideos");

		if (!temporary.exists ()) {
			// The boolean returned by mkdirs is ignored, so a failed creation does not stop the
			// render.
			temporary.mkdirs ();
		}

		new File (temporary, activity.getTempVideoName());
		activity.startVideoRender (activity.tempVideoPath);
	}
}
