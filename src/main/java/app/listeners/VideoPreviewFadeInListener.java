/*
 * Listener for the preview's fade-in animation. At the start it makes the activity's fadeView
 * visible, reached through the playback task. It does nothing on repeat or at the end, so the view
 * stays visible afterwards.
 */
package app.listeners;

import android.view.View;
import android.view.animation.Animation;

import animation.effect.birthdayvideomaker.moviemaker.Activity.VideoPreviewActivity;

public class VideoPreviewFadeInListener implements Animation.AnimationListener {
    public final VideoPreviewActivity.PreviewPlaybackTask task;

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    public VideoPreviewFadeInListener(VideoPreviewActivity.PreviewPlaybackTask playback) {
        task = playback;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        task.activity.fadeView.setVisibility(View.VISIBLE);
    }
}
