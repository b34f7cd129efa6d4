/*
 * Marks one frame thumbnail as the only selected one in a shared list, reloads the frames for its
 * index and resumes the activity's playback.
 */
package app.listeners;

import android.view.View;
import android.widget.ImageView;

import animation.effect.birthdayvideomaker.moviemaker.Activity.VideoPreviewActivity;

import java.util.Iterator;
import java.util.List;

/**
 * Click listener that selects a single frame thumbnail,
 * deselects all siblings, reloads the frames and resumes playback.
 */
public class ImageSelectClickListener implements View.OnClickListener {
   public final VideoPreviewActivity activity;
   public final List views;
   public final ImageView image;
   public final int index;

   public ImageSelectClickListener(VideoPreviewActivity activity, List views, ImageView image, int index) {
      this.activity = activity;
      this.views = views;
      this.image = image;
      this.index = index;
   }

   @Override
   public void onClick(View view) {
      // All listed thumbnails are deselected first, this image included, so only it is selected
      // after the click; each element must be an ImageView.
      Iterator iterator = this.views.iterator();
      while (iterator.hasNext()) {
         ((ImageView) iterator.next()).setSelected(false);
      }

      this.image.setSelected(true);
      // The index is the thumbnail's position, fixed when the listener is built.
      this.activity.loadFrames(this.index);
      this.activity.playbackTask.resumePlayback();
   }
}
