package app.model;

/**
 * A theme-store row: a theme to download (type "data") or an ad slot (type "ad", no-arg).
 */
public class ThemeStoreItem {
    public String type;
    public String thumbUrl;
    public String downloadUrl;
    /** Size of the zip in bytes, for the download percentage. */
    public int fileSize;
    private String name;

    public ThemeStoreItem() {
    }

    public ThemeStoreItem(String name, String thumbUrl, String downloadUrl, int fileSize) {
        this.name = name;
        this.thumbUrl = thumbUrl;
        this.downloadUrl = downloadUrl;
        this.fileSize = fileSize;
    }

    public String getName() {
        return name;
    }
}
