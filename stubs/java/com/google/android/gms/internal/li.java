package com.google.android.gms.internal;

import android.util.Log;

/** Stand-in for the ads library's logger (shrunk name). */
public class li {

    public static void b(String message, Throwable error) {
        Log.w("Ads", message, error);
    }
}
