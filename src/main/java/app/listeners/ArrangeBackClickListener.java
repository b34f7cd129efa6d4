/*
 * Back-button handler for the arrange screen: a tap finishes the held ArrangeActivity and returns
 * to the screen beneath it.
 */
package app.listeners;

import android.view.View;

import animation.effect.birthdayvideomaker.moviemaker.Activity.ArrangeActivity;

public class ArrangeBackClickListener implements View.OnClickListener {
	public final ArrangeActivity activity;
	public ArrangeBackClickListener(ArrangeActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
