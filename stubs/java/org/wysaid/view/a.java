package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.SurfaceView;

/** Stand-in for the GPU camera library's preview view base (shrunk name) and its callbacks. */
public abstract class a extends SurfaceView {

    public a(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Told whether the view was created. */
    public interface b {
        void a(boolean success);
    }

    /** Told once the camera is released. */
    public interface c {
        void a();
    }

    /** Handed the picture taken (null when taking it failed). */
    public interface d {
        void a(Bitmap bmp);
    }
}
