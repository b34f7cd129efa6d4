/*
 * Selects one sticker category in the preview: it clears every item's selected flag, marks the
 * clicked one, loads that category's sticker files and refreshes both the category and
 * sticker-picker lists.
 */
package app.listeners;

import android.util.Log;
import android.view.View;

import animation.effect.birthdayvideomaker.moviemaker.Activity.PreviewActivity;

public class PreviewStickerCategoryClickListener implements View.OnClickListener {
   public final PreviewActivity.StickerAdapter owner;
   public final int position;

   public PreviewStickerCategoryClickListener(PreviewActivity.StickerAdapter owner, int position) {
      this.owner = owner;
      this.position = position;
   }

   @Override
   public void onClick(View view) {
      // The category is the folder holding thumb.png, the second-last '/' segment.
      String[] parts = owner.activity.stickerItems.get(position).path.split("/");
      // For a path such as a/Birthday/thumb.png the split gives three parts and index length minus
      // two yields Birthday; a path with no slash gives one part and throws here.
      Log.e("onClick: ", parts[parts.length - 2]);

      for (int i = 0; i < owner.activity.stickerItems.size(); i++) {
         owner.activity.stickerItems.get(i).selected = false;
      }

      owner.activity.stickerItems.get(position).selected = true;
      owner.activity.loadStickerFiles(parts[parts.length - 2]);
      PreviewActivity.passThroughIndex(owner.activity, position);
      owner.notifyDataSetChanged();

      // The sticker picker's list is refreshed too, after the category list.
      PreviewActivity.getStickerPicker(owner.activity).notifyDataSetChanged();
   }
}
