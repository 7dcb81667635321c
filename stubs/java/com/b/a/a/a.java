package com.b.a.a;

import android.content.DialogInterface;

/** Stand-in for the colour picker library's ok-button listener (shrunk name). */
public interface a {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
