package com.facebook.ads;

/** Stand-in for the audience-network interstitial listener (shrunk name). */
public interface h {
    void a(a_2 ad);

    void b(a_2 ad);

    void c(a_2 ad);

    void d(a_2 ad);

    void e(a_2 ad);

    void a(a_2 ad, c error);
}
