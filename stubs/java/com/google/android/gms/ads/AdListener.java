package com.google.android.gms.ads;

/** Stand-in for the ads library's AdListener: events of an ad, which never come here. */
public abstract class AdListener {

    public void a() {
    }

    public void b() {
    }

    public void c() {
    }
}
