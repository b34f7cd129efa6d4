/*
 * Turns a picked image into a new sticker layer on the effect screen. The path goes to the
 * activity, playback is stopped and music prepared, and a sticker view is inflated into the
 * sticker container. The view is registered in the shared AppUtils.layers list and given the
 * decoded bitmap. Only the new layer is left selected.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;

import animation.effect.birthdayvideomaker.moviemaker.Activity.SelectEffectActivity;
import animation.effect.birthdayvideomaker.moviemaker.R;
import animation.effect.birthdayvideomaker.moviemaker.TextStrickers.ClgSingleFingerView;

import app.adapters.ImagePickerAdapter;
import layers.LayerItem;
import layers.LayerTag;
import app.util.AppUtils;

import java.io.File;

public class SelectEffectImageSelectedListener implements ImagePickerAdapter.ImagePickerCallback {
    public final SelectEffectActivity activity;

    public SelectEffectImageSelectedListener(SelectEffectActivity selectEffectActivity) {
        this.activity = selectEffectActivity;
    }

    @Override
    public void onImageSelected(View view, String path) {
        SelectEffectActivity.passThroughPath(this.activity, path);
        // decodeFile returns null when the file cannot be decoded. That value is still passed to
        // the BitmapDrawable built below.
        Bitmap bitmap = BitmapFactory.decodeFile(new File(path).getAbsolutePath());
        this.activity.frameAnimator.showOverlay();
        if (this.activity.mediaPlayer != null) {
            this.activity.mediaPlayer.stop();
        }
        SelectEffectActivity.prepareMusic(this.activity);
        FrameLayout frameLayout = (FrameLayout) this.activity.inflater.inflate(R.layout.single_view_layout, this.activity.stickerContainer);
        // Inflating with a root attaches the new view to stickerContainer and returns the
        // container, so the container's last child is the view just added.
        this.activity.stickerView = (ClgSingleFingerView) frameLayout.getChildAt(frameLayout.getChildCount() - 1);
        // The tag and the LayerItem both read layers.size() before the add, so both carry the
        // index the new layer gets. For example, with 3 layers present, both use 3 and the item is
        // stored at position 3.
        this.activity.stickerView.setTag(new LayerTag(AppUtils.layers.size(), ""));
        AppUtils.layers.add(new LayerItem(this.activity.stickerView, AppUtils.layers.size()));
        AppUtils.layers.size();
        BitmapDrawable bitmapDrawable = new BitmapDrawable(this.activity.getResources(), bitmap);
        this.activity.stickerView.setDrawable(bitmapDrawable);
        this.activity.stickerView.select();
        // This loop stops before the sticker just added and selected above, the last layer.
        for (int i = 0; i < AppUtils.layers.size() - 1; i++) {
            AppUtils.layers.get(i).view.deselect();
        }
    }
}
