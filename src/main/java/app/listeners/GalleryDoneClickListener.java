package app.listeners;

import android.app.Activity;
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
                Toast.makeText(this.activity, "Please Add atleast 2 Images", Toast.LENGTH_SHORT).show();
                return;
            } else if (GalleryActivity.selectedImages.size() <= 50) {
                // Removes items from the last index down, so the indices still to be removed stay
                // valid.
                for (int size = this.activity.app.getSelectedImages().size() - 1; size >= 0; size--) {
                    this.activity.app.removeSelectedImage(size);
                }
                // The leading dot makes this a hidden folder under the app root. It is created if
                // missing.
                File selectedFolder = new File(AppDirectories.root, ".SelectedImage");
                // The earlier copies among the sources move aside before the folder is emptied,
                // as in GalleryActivity.finishSelection.
                File oldFolder = new File(AppDirectories.root, ".SelectedImageOld");
                selectedFolder.renameTo(oldFolder);
                if (!selectedFolder.exists()) {
                    selectedFolder.mkdirs();
                }
                this.activity.clearDirectory(selectedFolder);
                ArrayList<String> pathList = new ArrayList<>();
                Log.e("onClick: spider", "totoal imag :" + MyApplication.imagePaths.size());
                for (int i = 0; i < MyApplication.imagePaths.size(); i++) {
                    Log.e("spider-before", MyApplication.imagePaths.get(i));
                }
                int index = 0;
                // Copies follow imagePaths order and are named by index, e.g. 0 gives img00.jpg
                // and 12 gives img12.jpg. The 50-image limit keeps names to two digits.
                while (index < MyApplication.imagePaths.size()) {
                    File source = new File(MyApplication.imagePaths.get(index));
                    if (selectedFolder.getAbsoluteFile().equals(source.getAbsoluteFile().getParentFile())) {
                        source = new File(oldFolder, source.getName());
                    }
                    Log.e("spideronClick: ", "sorcefile" + MyApplication.imagePaths.get(index));
                    File destination = new File(selectedFolder, String.format("img%02d.jpg", new Object[]{Integer.valueOf(index)}));
                    Log.e("spideronClick: ", "destination" + destination.getAbsolutePath());
                    pathList.add(destination.getAbsolutePath());
                    MediaItem mediaItem = new MediaItem();
                    mediaItem.path = destination.getAbsolutePath();
                    this.activity.app.addSelectedImage(mediaItem);
                    Log.e("spideronClick: ", "" + this.activity.app.getSelectedImages().size());
                    // A failed copy is printed, and its path leaves the selection and the returned
                    // list again; the partial copy is deleted.
                    try {
                        GalleryActivity.copyFile(source, destination);
                    } catch (IOException e) {
                        e.printStackTrace();
                        this.activity.app.getSelectedImages().remove(mediaItem);
                        pathList.remove(destination.getAbsolutePath());
                        destination.delete();
                    }
                    index++;
                }
                if (oldFolder.exists()) {
                    this.activity.clearDirectory(oldFolder);
                    oldFolder.delete();
                }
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
