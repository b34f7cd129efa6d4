package app.model;

import java.util.Date;

/**
 * A row of the file browser: a folder, or an mp3/wav file.
 */
public class FileItem {
    public final String name;
    public final String path;
    public final boolean file;
    public final boolean directory;

    public FileItem(String name, String path, String lastModified, boolean file, boolean directory,
                    boolean selected, long size, Date date, boolean hidden) {
        this.name = name;
        this.path = path;
        this.file = file;
        this.directory = directory;
    }
}
