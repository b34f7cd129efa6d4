package layers;

import animation.effect.birthdayvideomaker.moviemaker.TextStrickers.ClgSingleFingerView;

/**
 * A sticker or text layer placed on an editor's preview, and its index in AppUtils.layers.
 */
public class LayerItem {
    public final ClgSingleFingerView view;
    public final int index;

    public LayerItem(ClgSingleFingerView view, int index) {
        this.view = view;
        this.index = index;
    }
}
