/*
 * Listener for the preview's fade-out animation. It makes the activity's fadeView visible when the
 * animation starts so the fade can be seen, and hides it when the animation ends.
 */
package app.listeners;

import android.view.View;
import android.view.animation.Animation;

import animation.effect.birthdayvideomaker.moviemaker.Activity.VideoPreviewActivity;

public class VideoPreviewFadeOutListener implements Animation.AnimationListener {
    public final VideoPreviewActivity.PreviewPlaybackTask task;

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    public VideoPreviewFadeOutListener(VideoPreviewActivity.PreviewPlaybackTask playbackTask) {
        task = playbackTask;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        task.activity.fadeView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // INVISIBLE rather than GONE keeps the view's layout space after the fade.
        task.activity.fadeView.setVisibility(View.INVISIBLE);
    }
}
