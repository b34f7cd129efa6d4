package app.listeners;

import com.bumptech.glide.Glide;

import android.content.Context;

import animation.effect.birthdayvideomaker.moviemaker.Activity.ArrangeActivity;

/**
 * When run, clears Glide's disk cache for the arrange activity.
 */
public class ArrangeClearCacheRunnable implements Runnable {
	public final ArrangeActivity activity;
	public ArrangeClearCacheRunnable(ArrangeActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		Glide.get((Context) activity).clearDiskCache();
	}
}
