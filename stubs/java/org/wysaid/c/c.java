package org.wysaid.c;

import android.content.Context;
import android.widget.Toast;

/** Stand-in for the GPU camera library's message helper (shrunk name): shows a toast. */
public class c {

    public static void a(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
