/*
 * Relays the overlay's updated crop rectangle to the UCropView image view, so the image crops to
 * the frame the user drags.
 */
package app.crop;

import android.graphics.RectF;

import com.yalantis.ucrop.callback.OverlayViewChangeListener;
import com.yalantis.ucrop.view.UCropView;

public class CropViewTouchListener implements OverlayViewChangeListener {
    public final UCropView cropView;

    public CropViewTouchListener(UCropView uCropView) {
        this.cropView = uCropView;
    }

    public void onCropRectUpdated(RectF cropRect) {
        cropView.getCropImageView().setCropRect(cropRect);
    }
}
