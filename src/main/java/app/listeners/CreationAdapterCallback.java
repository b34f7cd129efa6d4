/*
 * Item-click callback for the creation list. VideoViewOpenTask reads its activity to reach
 * videoItems.
 */
package app.listeners;

import animation.effect.birthdayvideomaker.moviemaker.Activity.CreationActivity;

import app.util.RecyclerTouchListener;

public class CreationAdapterCallback implements RecyclerTouchListener.ItemClickListener {
	public final CreationActivity activity;

	public CreationAdapterCallback (CreationActivity activity) {
		this.activity = activity;
	}
}
