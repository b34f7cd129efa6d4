package model;

import java.util.ArrayList;

/**
 * A gallery folder and its images.
 */
public class MediaAlbum {
    public String folderPath;

    public ArrayList<MediaItem> images = new ArrayList<>();
}
