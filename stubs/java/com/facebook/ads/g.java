package com.facebook.ads;

import android.content.Context;

/** Stand-in for the audience-network InterstitialAd (shrunk name): a load always ends in an error, as there is no ad. */
public class g implements a_2 {

    private h listener;

    public g(Context context, String placementId) {
    }

    public void a(h listener) {
        this.listener = listener;
    }

    /** Loads an ad: there is none, so the listener hears of the error. */
    public void a() {
        if (listener != null) {
            listener.a(this, new c());
        }
    }

    /** Whether an ad is loaded: never. */
    public boolean b() {
        return false;
    }

    /** Shows the loaded ad: there is none. */
    public void c() {
    }
}
