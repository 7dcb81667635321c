/*
 * Told by a text view when a touch selects it.
 */
package quavelio.zoomhdcamera.Studio.text.view.listener;

public interface StickerEditListener {
    void onTextSelected();
}
