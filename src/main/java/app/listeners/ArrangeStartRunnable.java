package app.listeners;

import imaging.ImageLoader;

import android.content.Context;

import animation.effect.birthdayvideomaker.moviemaker.Activity.ArrangeActivity;

/**
 * When run, clears the ImageLoader obtained for the arrange activity.
 */
public class ArrangeStartRunnable implements Runnable {
	public final ArrangeActivity activity;
	public ArrangeStartRunnable(ArrangeActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		ImageLoader.get((Context) activity).clear();
	}
}
