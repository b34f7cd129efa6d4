package app.model;

/**
 * A song of the online music list (type "audio") or an ad row (type "ad").
 */
public class RemoteAudio {
    public String name;
    public String url;
    /** Size of the mp3 in bytes, for the download percentage. */
    public int size;
    public String duration;
    public String type;
}
