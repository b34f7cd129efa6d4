package model;

/**
 * One entry of the gallery selection: the album and image it came from, and the image path.
 */
public class SelectedImage {
    public final int folderIndex;
    public final int imageIndex;
    public final String path;

    public SelectedImage(int folderIndex, int imageIndex, String path) {
        this.folderIndex = folderIndex;
        this.imageIndex = imageIndex;
        this.path = path;
    }
}
