package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.SurfaceView;

/** Stand-in for the GPU camera library's preview view base and its callbacks. */
public abstract class CameraGLSurfaceView extends SurfaceView {

    public CameraGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Told whether the view was created. */
    public interface OnCreateCallback {
        void createOver(boolean success);
    }

    /** Told once the camera is released. */
    public interface ReleaseOKCallback {
        void releaseOK();
    }

    /** Handed the picture taken (null when taking it failed). */
    public interface TakePictureCallback {
        void takePictureOK(Bitmap bmp);
    }
}
