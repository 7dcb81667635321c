/*
 * Holds an effect's display name and its thumbnail drawable's resource id, both fixed at
 * construction.
 */
package quavelio.zoomhdcamera.Studio.model;

public class EffectItem {

    private final String name;
    private final int thumbResId;

    public EffectItem(String name, int thumbResId) {
        this.name = name;
        this.thumbResId = thumbResId;
    }

    public String getName() {
        return name;
    }

    public int getThumbResId() {
        return thumbResId;
    }
}
