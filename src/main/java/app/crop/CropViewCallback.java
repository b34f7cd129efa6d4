package app.crop;

import callback.CropBoundsListener;

import com.yalantis.ucrop.view.UCropView;

/**
 * Keeps the crop view it was built with; the field is final and never reassigned.
 */
public class CropViewCallback implements CropBoundsListener {
    public final UCropView cropView;

    public CropViewCallback(UCropView uCropView) {
        this.cropView = uCropView;
    }
}
