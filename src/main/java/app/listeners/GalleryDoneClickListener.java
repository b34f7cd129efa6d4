package app.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import animation.effect.birthdayvideomaker.moviemaker.Activity.GalleryActivity;
import animation.effect.birthdayvideomaker.moviemaker.MyApplication;

import model.MediaItem;
import app.util.AdManager;
import app.util.AppDirectories;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Confirms the gallery selection by copying the chosen images into a working folder and returning
 * their new paths.
 */
public class GalleryDoneClickListener implements View.OnClickListener {
    public final GalleryActivity activity;

    public GalleryDoneClickListener(GalleryActivity galleryActivity) {
        this.activity = galleryActivity;
    }

    @Override
    public void onClick(View view) {
        AdManager.animatePop(this.activity.doneButton);
        if (GalleryActivity.isOpenedFromActivity(this.activity)) {
            // Between 2 and 50 images are accepted, both inclusive. Fewer or more only shows a
            // toast.
            if (GalleryActivity.selectedImages.size() < 2) {
                GalleryActivity galleryActivity = this.activity;
                Toast.makeText(galleryActivity, "Please Add atleast 2 Images", 0).show();
                return;
            } else if (GalleryActivity.selectedImages.size() <= 50) {
                // Removes items from the last index down, so the indices still to be removed stay
                // valid.
                for (int size = this.activity.app.getSelectedImages().size() - 1; size >= 0; size--) {
                    this.activity.app.removeSelectedImage(size);
                }
                // The leading dot makes this a hidden folder under the app root. It is created if
                // missing.
                File file = new File(AppDirectories.root, ".SelectedImage");
                // The earlier copies among the sources move aside before the folder is emptied,
                // as in GalleryActivity.finishSelection.
                File oldFolder = new File(AppDirectories.root, ".SelectedImageOld");
                file.renameTo(oldFolder);
                if (!file.exists()) {
                    file.mkdirs();
                }
                this.activity.clearDirectory(file);
                ArrayList<String> pathList = new ArrayList<>();
                Log.e("onClick: spider", "totoal imag :" + MyApplication.imagePaths.size());
                for (int i = 0; i < MyApplication.imagePaths.size(); i++) {
                    Log.e("spider-before", MyApplication.imagePaths.get(i));
                }
                int i2 = 0;
                // Copies follow imagePaths order and are named by index, e.g. 0 gives img00.jpg
                // and 12 gives img12.jpg. The 50-image limit keeps names to two digits.
                while (i2 < MyApplication.imagePaths.size()) {
                    File file2 = new File(MyApplication.imagePaths.get(i2));
                    if (file.getAbsoluteFile().equals(file2.getAbsoluteFile().getParentFile())) {
                        file2 = new File(oldFolder, file2.getName());
                    }
                    Log.e("spideronClick: ", "sorcefile" + MyApplication.imagePaths.get(i2));
                    File file3 = new File(file, String.format("img%02d.jpg", new Object[]{Integer.valueOf(i2)}));
                    Log.e("spideronClick: ", "destination" + file3.getAbsolutePath());
                    pathList.add(file3.getAbsolutePath());
                    MediaItem mediaItem = new MediaItem();
                    mediaItem.path = file3.getAbsolutePath();
                    this.activity.app.addSelectedImage(mediaItem);
                    Log.e("spideronClick: ", "" + this.activity.app.getSelectedImages().size());
                    // A failed copy is printed, and its path leaves the selection and the returned
                    // list again; the partial copy is deleted.
                    try {
                        GalleryActivity.copyFile(file2, file3);
                    } catch (IOException e) {
                        e.printStackTrace();
                        this.activity.app.getSelectedImages().remove(mediaItem);
                        pathList.remove(file3.getAbsolutePath());
                        file3.delete();
                    }
                    i2++;
                }
                if (oldFolder.exists()) {
                    this.activity.clearDirectory(oldFolder);
                    oldFolder.delete();
                }
                String[] strArr = pathList.toArray(new String[pathList.size()]);
                this.activity.scanFiles(strArr);
                Intent intent = this.activity.getIntent();
                // Returns the launching intent with result code -1, then finishes.
                this.activity.setResult(-1, intent);
                this.activity.finish();
                return;
            } else {
                GalleryActivity galleryActivity2 = this.activity;
                Toast.makeText(galleryActivity2, "Max 50 Images", 0).show();
            }
        } else {
            // Not opened for a result: the selection is copied and goes on to the arrange screen.
            GalleryActivity.finishSelection(this.activity);
        }
    }
}
