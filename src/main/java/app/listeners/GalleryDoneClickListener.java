/*
 * Confirms the gallery selection. If the gallery was opened for a result, 2 to 50 images must be
 * selected. Within that range the chosen files are copied, passed to the media scanner, and the
 * activity returns RESULT_OK. Otherwise the selection goes to GalleryActivity.finishSelection.
 */
package app.listeners;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import animation.effect.birthdayvideomaker.moviemaker.Activity.GalleryActivity;
import animation.effect.birthdayvideomaker.moviemaker.MyApplication;

import app.util.AdManager;

import java.util.ArrayList;

public class GalleryDoneClickListener implements View.OnClickListener {
    public final GalleryActivity activity;

    public GalleryDoneClickListener(GalleryActivity galleryActivity) {
        this.activity = galleryActivity;
    }

    @Override
    public void onClick(View view) {
        AdManager.animatePop(this.activity.doneButton);
        if (GalleryActivity.isOpenedFromActivity(this.activity)) {
            // With 1 image selected, a toast shows and the method stops. With 2 to 50 it
            // continues, and with 51 or more the maximum toast shows. Neither refusal copies
            // anything. The limits count selectedImages, while the copy below uses
            // MyApplication.imagePaths.
            if (GalleryActivity.selectedImages.size() < 2) {
                Toast.makeText(this.activity, "Please Add atleast 2 Images", Toast.LENGTH_SHORT).show();
                return;
            } else if (GalleryActivity.selectedImages.size() <= 50) {
                // The total and each path are logged before copying.
                Log.e("onClick: spider", "totoal imag :" + MyApplication.imagePaths.size());
                for (int i = 0; i < MyApplication.imagePaths.size(); i++) {
                    Log.e("spider-before", MyApplication.imagePaths.get(i));
                }
                // Copies follow imagePaths order, as GalleryActivity.finishSelection's follow the
                // selection.
                ArrayList<String> pathList = this.activity.copyToSelectedFolder(MyApplication.imagePaths);
                // The copied files' paths go to the media scanner as an array sized to the list.
                this.activity.scanFiles(pathList.toArray(new String[pathList.size()]));
                // Returns the launching intent with RESULT_OK, then finishes.
                this.activity.setResult(Activity.RESULT_OK, this.activity.getIntent());
                this.activity.finish();
                return;
            } else {
                Toast.makeText(this.activity, "Max 50 Images", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Not opened for a result: the selection is copied and goes on to the arrange screen.
            GalleryActivity.finishSelection(this.activity);
        }
    }
}
