package com.flask.colorpicker;

/** Stand-in for the colour picker library's selection listener: told each tapped colour. */
public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
