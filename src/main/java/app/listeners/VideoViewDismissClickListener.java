/*
 * Closes the dialog given to it on click. The video view activity passed to the constructor is not
 * kept.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import animation.effect.birthdayvideomaker.moviemaker.Activity.VideoViewActivity;

public class VideoViewDismissClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public VideoViewDismissClickListener(VideoViewActivity videoViewActivity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
