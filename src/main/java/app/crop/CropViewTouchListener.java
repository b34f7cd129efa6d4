package app.crop;

import callback.CropOverlayListener;

import com.yalantis.ucrop.view.UCropView;

/**
 * Keeps the crop view it was built with; the field is final and never reassigned.
 */
public class CropViewTouchListener implements CropOverlayListener {
    public final UCropView cropView;

    public CropViewTouchListener(UCropView uCropView) {
        this.cropView = uCropView;
    }
}
