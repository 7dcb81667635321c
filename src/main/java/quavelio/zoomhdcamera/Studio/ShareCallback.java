package quavelio.zoomhdcamera.Studio;

/**
 * Told when the editor leaves its text and sticker edit mode.
 */
public interface ShareCallback {
    void onFinished();
}
