package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.util.AttributeSet;

import org.wysaid.camera.CameraInstance;
import org.wysaid.nativePort.CGEFrameRecorder;

/**
 * Stand-in for the GPU camera library's camera preview: no device and no renderer. It keeps the
 * settings it is given, opens the camera stand-in while resumed, and a picture is a plain filled
 * bitmap of the picture size, handed over at once on the calling thread.
 */
public class CameraRecordGLSurfaceView extends CameraGLSurfaceView {

    private final CGEFrameRecorder recorder = new CGEFrameRecorder();
    private boolean frontFacing;
    private int pictureWidth = 640;
    private int pictureHeight = 480;
    private String flashMode;
    private String filterConfig;

    public CameraRecordGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether the preview fills the view: nothing is drawn here. */
    public void setFitFullView(boolean fit) {
    }

    /** Chooses the front (true) or back camera. */
    public void a(boolean frontFacing) {
        this.frontFacing = frontFacing;
    }

    public boolean isFrontFacing() {
        return frontFacing;
    }

    /** Sets the picture size. */
    public void setPictureSize(int width, int height, boolean isBigger) {
        pictureWidth = width;
        pictureHeight = height;
    }

    /** Switches between the front and back camera. */
    public void switchCamera() {
        frontFacing = !frontFacing;
    }

    /** Sets the flash mode. */
    public void setFlashLightMode(String flashMode) {
        this.flashMode = flashMode;
    }

    public String getFlashMode() {
        return flashMode;
    }

    /** Focuses at x, y (0..1 of the view); succeeds while the camera is open. */
    public void focusAtPoint(float x, float y, Camera.AutoFocusCallback callback) {
        callback.onAutoFocus(CameraInstance.getInstance().isOpen(), null);
    }

    public CameraInstance cameraInstance() {
        return CameraInstance.getInstance();
    }

    public void setFilterWithConfig(String config) {
        filterConfig = config;
    }

    public String getFilterConfig() {
        return filterConfig;
    }

    public CGEFrameRecorder getRecorder() {
        return recorder;
    }

    /** Runs the event at once: there is no render thread. */
    public void queueEvent(Runnable event) {
        event.run();
    }

    public void setOnCreateCallback(OnCreateCallback callback) {
        callback.createOver(true);
    }

    /** Releases the camera, then tells the callback (which may be null). */
    public void release(ReleaseOKCallback callback) {
        CameraInstance.getInstance().stopCamera();
        if (callback != null) {
            callback.releaseOK();
        }
    }

    public void onResume() {
        CameraInstance.getInstance().open();
    }

    public void onPause() {
        CameraInstance.getInstance().stopCamera();
    }

    /** Takes a picture: a plain fill of the picture size, or null while the camera is closed. */
    public void takePicture(TakePictureCallback callback, Camera.ShutterCallback shutter, String config, float intensity, boolean mirror) {
        if (!CameraInstance.getInstance().isOpen()) {
            callback.takePictureOK(null);
            return;
        }
        if (shutter != null) {
            shutter.onShutter();
        }
        Bitmap picture = Bitmap.createBitmap(pictureWidth, pictureHeight, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GRAY);
        callback.takePictureOK(picture);
    }
}
