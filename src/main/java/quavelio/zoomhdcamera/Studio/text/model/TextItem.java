/*
 * Ties a placed text's id to the view that shows it and to the string it was made with. All three
 * are fixed at construction.
 */
package quavelio.zoomhdcamera.Studio.text.model;

import quavelio.zoomhdcamera.Studio.text.view.EditableTextView;

public class TextItem {

    private final int id;
    private final EditableTextView textView;
    private final String text;

    public TextItem(int id, EditableTextView textView, String text) {
        this.id = id;
        this.textView = textView;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public EditableTextView getTextView() {
        return textView;
    }

    public String getText() {
        return text;
    }
}
