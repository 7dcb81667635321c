package com.google.android.gms.internal;

import com.google.android.gms.ads.VideoController;

/** Stand-in for the ads library's video callbacks wrapper (shrunk name): carries VideoLifecycleCallbacks to the controller. */
public class afb {

    private final VideoController.VideoLifecycleCallbacks callbacks;

    public afb(VideoController.VideoLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public VideoController.VideoLifecycleCallbacks a() {
        return callbacks;
    }
}
