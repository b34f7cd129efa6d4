package app.model;

/**
 * A sticker-store row: a sticker pack to download (type "data") or an ad slot (type "ad", no-arg).
 */
public class StickerStoreItem {
    public String type;
    public String thumbnailUrl;
    public String downloadUrl;
    /** Size of the zip in bytes, for the download percentage. */
    public int size;
    private String name;

    public StickerStoreItem() {
    }

    public StickerStoreItem(String name, String thumbnailUrl, String downloadUrl, int size) {
        this.name = name;
        this.thumbnailUrl = thumbnailUrl;
        this.downloadUrl = downloadUrl;
        this.size = size;
    }

    public String getName() {
        return name;
    }
}
