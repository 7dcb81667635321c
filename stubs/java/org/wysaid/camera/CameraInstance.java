package org.wysaid.camera;

/** Stand-in for the GPU camera library's camera instance: no device, only its state. */
public class CameraInstance {

    private static final CameraInstance instance = new CameraInstance();
    private boolean open;

    public static CameraInstance getInstance() {
        return instance;
    }

    public void open() {
        open = true;
    }

    public boolean isOpen() {
        return open;
    }

    public void stopCamera() {
        open = false;
    }

    /** Sets the focus mode: there is no lens to move. */
    public void setFocusMode(String focusMode) {
    }
}
