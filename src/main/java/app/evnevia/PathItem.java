/*
 * Holds one breadcrumb: the label shown and the folder path it opens.
 */
package app.evnevia;

public class PathItem {
    public PathItem(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String name;
    public String path;
}
