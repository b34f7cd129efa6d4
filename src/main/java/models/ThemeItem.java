package models;

/**
 * An installed theme folder: its name, the thumbnail path and the folder path.
 */
public class ThemeItem {
    public final String name;
    public final String iconPath;
    public final String zipPath;

    public ThemeItem(String name, String iconPath, String zipPath) {
        this.name = name;
        this.iconPath = iconPath;
        this.zipPath = zipPath;
    }
}
