package com.facebook.ads;

/** Stand-in for the audience-network interstitial listener (its other events under shrunk names). */
public interface InterstitialAdListener {
    void a(Ad ad);

    void b(Ad ad);

    void c(Ad ad);

    void d(Ad ad);

    void e(Ad ad);

    void onError(Ad ad, AdError error);
}
