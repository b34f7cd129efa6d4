package layers;

/**
 * Tag of a sticker or text layer view: its index in AppUtils.layers and its text.
 */
public class LayerTag {
    public final int index;
    public final String text;

    public LayerTag(int index, String text) {
        this.index = index;
        this.text = text;
    }
}
