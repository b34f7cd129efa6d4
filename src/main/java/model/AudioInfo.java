package model;

/**
 * The music chosen for a video: file path and duration in milliseconds (0 when not known yet).
 */
public class AudioInfo {
    public String path;

    public long duration;
}
