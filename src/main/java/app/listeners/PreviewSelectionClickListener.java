/*
 * Theme-thumbnail click handler. The raw list is cast to ImageView items, and any other element
 * throws ClassCastException. All items are unselected first, so selectedView ends as the only
 * selected one.
 */
package app.listeners;

import android.view.View;
import android.widget.ImageView;

import animation.effect.birthdayvideomaker.moviemaker.Activity.PreviewActivity;

import java.util.Iterator;
import java.util.List;

public class PreviewSelectionClickListener implements View.OnClickListener {
	public final PreviewActivity activity;
	public final List list;
	public final ImageView selectedView;
	public final int index;

	public PreviewSelectionClickListener (PreviewActivity activity, List list, ImageView selectedView, int index) {
		this.activity = activity;
		this.list = list;
		this.selectedView = selectedView;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		Iterator<ImageView> iterator = ((List<ImageView>) list).iterator ();
		while (iterator.hasNext ()) {
			iterator.next ().setSelected (false);	
		}				
		selectedView.setSelected (true);
		// The theme index is fixed at construction. Playback resumes only after the theme is
		// loaded.
		activity.loadTheme (index);
		activity.playbackController.resumeAndHideControls ();
	}
}
