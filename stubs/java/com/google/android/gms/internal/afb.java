package com.google.android.gms.internal;

import com.google.android.gms.ads.i;

/** Stand-in for the ads library's video callbacks wrapper (shrunk name): carries an i.a to the controller. */
public class afb {

    private final i.a callbacks;

    public afb(i.a callbacks) {
        this.callbacks = callbacks;
    }

    public i.a a() {
        return callbacks;
    }
}
