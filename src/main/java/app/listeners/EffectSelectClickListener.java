/*
 * Marks one effect thumbnail as the only selected one in a shared list, applies the effect at its
 * index through selectTheme, then hides the animator overlay.
 */
package app.listeners;

import android.view.View;
import android.widget.ImageView;

import animation.effect.birthdayvideomaker.moviemaker.Activity.SelectEffectActivity;

import java.util.Iterator;
import java.util.List;

/**
 * Click listener that selects a single effect thumbnail,
 * deselects all siblings, and triggers the selectTheme() method
 * on the activity.
 */
public class EffectSelectClickListener implements View.OnClickListener {
   public final SelectEffectActivity activity;
   public final List views;
   public final ImageView image;
   public final int index;

   public EffectSelectClickListener(SelectEffectActivity activity, List views, ImageView image, int index) {
      this.activity = activity;
      this.views = views;
      this.image = image;
      this.index = index;
   }

   @Override
   public void onClick(View view) {
      // Every view in the shared list is cleared first, this image included, so exactly one stays
      // selected afterwards; each element must be an ImageView or the cast throws.
      Iterator iterator = this.views.iterator();
      while (iterator.hasNext()) {
         ((ImageView) iterator.next()).setSelected(false);
      }

      this.image.setSelected(true);
      this.activity.selectTheme(this.index);
      this.activity.frameAnimator.hideOverlay();
   }
}
