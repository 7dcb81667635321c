package quavelio.zoomhdcamera.Studio.model;

/**
 * A sticker of a set and whether it is picked. Two items are equal when they show the same
 * drawable, so a pick made in an earlier listing of the set can be found and removed again.
 */
public class StickerItem {

    private final Integer resId;
    private boolean selected;

    public StickerItem(Integer resId, boolean selected) {
        this.resId = resId;
        this.selected = selected;
    }

    public Integer getResId() {
        return resId;
    }

    public int getImageResId() {
        return resId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StickerItem && resId.equals(((StickerItem) o).resId);
    }

    @Override
    public int hashCode() {
        return resId.hashCode();
    }
}
