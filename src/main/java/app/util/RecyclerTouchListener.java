/*
 * Turns taps on the creations RecyclerView into actions on CreationActivity. A GestureDetector
 * driven by CreationGestureListener decides whether an event is a tap. A tap then either toggles
 * selection in select mode or opens the video in VideoViewActivity, sometimes after an
 * interstitial ad. The listener must be a CreationAdapterCallback, because both classes cast it to
 * reach the activity and its videoItems list.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import animation.effect.birthdayvideomaker.moviemaker.Activity.CreationActivity;
import animation.effect.birthdayvideomaker.moviemaker.Activity.VideoViewActivity;
import animation.effect.birthdayvideomaker.moviemaker.MyApplication;

import app.listeners.CreationAdapterCallback;
import app.listeners.VideoViewOpenTask;

public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
    public ItemClickListener listener;
    public GestureDetector gestureDetector;

    @Override
    public boolean onInterceptTouchEvent(final RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());

        // The detector is fed only events that land on a child while a listener is set; it returns
        // true on tap-up because CreationGestureListener.onSingleTapUp returns true.
        if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
            int position = rv.getChildAdapterPosition(child);
            CreationAdapterCallback creationAdapterCallback = (CreationAdapterCallback) listener;
            if (!creationAdapterCallback.activity.videoItems.get(position).type.equalsIgnoreCase("ad")) {
                CreationActivity activity = creationAdapterCallback.activity;
                if (activity.isSelect) {
                    activity.toggleSelection(position);
                } else {
                    Intent intent;
                    // every few clicks an ad is shown before the video opens
                    if (CreationActivity.getCounter(activity) == MyApplication.adClickInterval) {
                        CreationActivity.setCounter(creationAdapterCallback.activity, 0);
                        if (AdManager.showInterstitialAd(creationAdapterCallback.activity, true)) {
                            // When the interstitial is shown, opening the video is deferred to
                            // VideoViewOpenTask and this tap returns early; otherwise the video
                            // opens right away.
                            AdManager.runAfterInterstitial(new VideoViewOpenTask(creationAdapterCallback, position));
                            return false;
                        }
                        intent = new Intent(creationAdapterCallback.activity.getApplicationContext(), VideoViewActivity.class);
                    } else {
                        CreationActivity.incrementCounter(creationAdapterCallback.activity);
                        intent = new Intent(creationAdapterCallback.activity.getApplicationContext(), VideoViewActivity.class);
                    }
                    intent.putExtra("filepath", creationAdapterCallback.activity.videoItems.get(position).path);
                    intent.putExtra("backpressed", true);
                    creationAdapterCallback.activity.startActivity(intent);
                }
            }
        }

        // Never intercepting keeps scrolling and child touch handling working, and means
        // onTouchEvent below is never called.
        return false;
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    public RecyclerTouchListener(Context context, final RecyclerView recyclerView, ItemClickListener listener) {
        this.listener = listener;
        this.gestureDetector = new GestureDetector(context, new CreationGestureListener(this, recyclerView));
    }



    public interface ItemClickListener {
    }

}
