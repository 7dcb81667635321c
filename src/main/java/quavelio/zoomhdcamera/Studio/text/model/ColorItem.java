package quavelio.zoomhdcamera.Studio.text.model;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * A palette entry: what its cell shows and the colour it applies.
 */
public class ColorItem {

    private final Drawable swatch;
    private final int color;

    public ColorItem(Drawable swatch, int color) {
        this.swatch = swatch;
        this.color = color;
    }

    public ColorItem(int swatch, int color) {
        this(new ColorDrawable(swatch), color);
    }

    public Drawable getSwatch() {
        return swatch;
    }

    public int getColor() {
        return color;
    }
}
