package model;

/**
 * An entry of the "more apps" list from the server. rating is kept as the server's text.
 */
public class AppInfo {
    public final String name;
    public final String url;
    public final String iconUrl;
    public final String description;
    public final String rating;

    public AppInfo(String name, String url, String logo, String description, String rating) {
        this.name = name;
        this.url = url;
        this.iconUrl = logo;
        this.description = description;
        this.rating = rating;
    }
}
