package models;

/**
 * A sticker category in an editor's strip: the category's thumb.png path and whether it is selected.
 */
public class StickerItem {
    public final String path;
    public boolean selected;

    public StickerItem(String path, boolean selected) {
        this.path = path;
        this.selected = selected;
    }
}
