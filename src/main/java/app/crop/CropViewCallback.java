/*
 * Relays crop aspect ratio changes from the crop image to the UCropView overlay, so the overlay
 * frame always matches the ratio.
 */
package app.crop;

import com.yalantis.ucrop.callback.CropBoundsChangeListener;
import com.yalantis.ucrop.view.UCropView;

public class CropViewCallback implements CropBoundsChangeListener {
    public final UCropView cropView;

    public CropViewCallback(UCropView uCropView) {
        this.cropView = uCropView;
    }

    public void onCropAspectRatioChanged(float ratio) {
        cropView.getOverlayView().setTargetAspectRatio(ratio);
    }
}
