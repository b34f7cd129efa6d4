/*
 * Orders file items by name with case ignored, so "b.mp3" comes before "C.mp3", with folders and
 * files mixed.
 */
package app.evnevia;

import java.util.Comparator;

import app.model.FileItem;

public class NameComparator implements Comparator<FileItem> {
    public NameComparator(FileBrowserFragment fragment) {}

    @Override
    public int compare(FileItem first, FileItem second) {
        return first.name.compareToIgnoreCase(second.name);
    }
}
