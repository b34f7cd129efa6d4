package app.listeners;

import android.view.View;

import animation.effect.birthdayvideomaker.moviemaker.R;
import animation.effect.birthdayvideomaker.moviemaker.Activity.PreviewActivity;

/**
 * Click listener for duration items in PreviewActivity.DurationAdapter.
 * Applies the chosen seconds per frame, highlights the item's label
 * and refreshes the adapter list.
 */
public class TextColorClickListener implements View.OnClickListener {
   public final PreviewActivity.DurationAdapter owner;
   public final float colorSize;
   public final PreviewActivity.DurationAdapter.DurationHolder item;

   /**
    * colorSize is the seconds-per-frame value for this item; it is copied to the activity first,
    * then pushed to app.
    */
   @Override
   public void onClick(View view) {
      this.owner.activity.secondsPerFrame = this.colorSize;
      this.owner.activity.app.applySecondsPerFrame(this.owner.activity.secondsPerFrame);
      // Highlights only this holder's label; the rows refresh below redraws the other items.
      this.item.checkedLabel.setTextColor(this.owner.activity.getResources().getColor(R.color.colorTextTertiary));
      PreviewActivity.triggerExport(this.owner.activity);
      // Refresh last, after the new value and the export trigger have both been applied.
      this.owner.notifyDataSetChanged();
   }

   public TextColorClickListener(PreviewActivity.DurationAdapter owner, float colorSize, PreviewActivity.DurationAdapter.DurationHolder item) {
      this.owner = owner;
      this.colorSize = colorSize;
      this.item = item;
   }
}
