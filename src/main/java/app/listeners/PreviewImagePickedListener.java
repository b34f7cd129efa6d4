/*
 * Adds a picked image to the preview as a new sticker layer. It decodes the file, pauses playback,
 * inflates a sticker view, registers it in the shared AppUtils.layers list, and gives it the
 * bitmap.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;

import animation.effect.birthdayvideomaker.moviemaker.Activity.PreviewActivity;
import animation.effect.birthdayvideomaker.moviemaker.TextStrickers.ClgSingleFingerView;

import app.adapters.ImagePickerAdapter;

import layers.LayerTag;
import layers.LayerItem;

import app.util.AppUtils;

import java.io.File;

public class PreviewImagePickedListener implements ImagePickerAdapter.ImagePickerCallback {
	public final PreviewActivity activity;

    public PreviewImagePickedListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onImageSelected (View view, final String file) {
		PreviewActivity.passThroughName (activity, file);
		// A null or undecodable file yields a null bitmap, which is then wrapped as is.
		Bitmap bitmap = BitmapFactory.decodeFile (new File(file).getAbsolutePath ());
		activity.playbackController.pauseAndShowControls ();

		// Inflate a new sticker layer
		FrameLayout layer = (FrameLayout) activity.inflater.inflate(2131558535, activity.stickerLayer);
		// inflate with a root attaches the view and returns that root, so the new sticker is the
		// root's last child.
		activity.stickerView = (ClgSingleFingerView) layer.getChildAt (layer.getChildCount () - 1);
		// Both indexes come from size() before the add. For example, with two layers, the tag and
		// the LayerItem both get index 2, and the list then holds 3.
		activity.stickerView.setTag (new LayerTag (AppUtils.layers.size (), ""));
		AppUtils.layers.add (new LayerItem (activity.stickerView, AppUtils.layers.size ()));
		AppUtils.layers.size();

		// Set the source
		BitmapDrawable drawable = new BitmapDrawable (activity.getResources (), bitmap);
		activity.stickerView.setDrawable (drawable);
		activity.stickerView.select ();

		// Deselect all stickers
		for (int j = 0; j < AppUtils.layers.size (); ++j) {
			AppUtils.layers.get (j).view.deselect ();
		}
	}
}
