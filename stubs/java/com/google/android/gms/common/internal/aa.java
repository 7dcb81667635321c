package com.google.android.gms.common.internal;

/** Stand-in for the play-services precondition helper (shrunk name): null checks. */
public class aa {

    public static <T> T a(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }
}
