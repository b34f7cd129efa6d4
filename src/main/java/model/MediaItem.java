package model;

/**
 * One image: a gallery entry or a selected image copied for the slideshow.
 */
public class MediaItem {
    public String path;

    /** How many times the gallery entry is in the current selection. */
    public int selectionCount;
}
