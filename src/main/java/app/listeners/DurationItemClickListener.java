package app.listeners;

import android.view.View;

import animation.effect.birthdayvideomaker.moviemaker.R;
import animation.effect.birthdayvideomaker.moviemaker.Activity.PreviewActivity;

/**
 * Click listener for duration items in PreviewActivity.DurationAdapter.
 * Applies the chosen seconds per frame, highlights the item's label
 * and refreshes the adapter list.
 */
public class DurationItemClickListener implements View.OnClickListener {
   public final PreviewActivity.DurationAdapter owner;
   public final float secondsPerFrame;
   public final PreviewActivity.DurationAdapter.DurationHolder holder;

   /**
    * secondsPerFrame is this item's value; it is copied to the activity first, then pushed to app.
    */
   @Override
   public void onClick(View view) {
      this.owner.activity.secondsPerFrame = this.secondsPerFrame;
      this.owner.activity.app.applySecondsPerFrame(this.owner.activity.secondsPerFrame);
      // Highlights only this holder's label; the rows refresh below redraws the other items.
      this.holder.checkedLabel.setTextColor(this.owner.activity.getResources().getColor(R.color.colorTextTertiary));
      PreviewActivity.triggerExport(this.owner.activity);
      // Refresh last, after the new value and the export trigger have both been applied.
      this.owner.notifyDataSetChanged();
   }

   public DurationItemClickListener(PreviewActivity.DurationAdapter owner, float secondsPerFrame, PreviewActivity.DurationAdapter.DurationHolder holder) {
      this.owner = owner;
      this.secondsPerFrame = secondsPerFrame;
      this.holder = holder;
   }
}
