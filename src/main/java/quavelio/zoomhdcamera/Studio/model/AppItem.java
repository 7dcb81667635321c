package quavelio.zoomhdcamera.Studio.model;

/**
 * An app of the app-list service: the name to show and its store link.
 */
public class AppItem {

    private String name;
    private String link;

    public AppItem(String name, String link) {
        this.name = name;
        this.link = link;
    }

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }
}
