package com.google.android.gms.ads;

import android.os.RemoteException;

import com.google.android.gms.common.internal.aa;
import com.google.android.gms.internal.aec;
import com.google.android.gms.internal.afb;
import com.google.android.gms.internal.bk;
import com.google.android.gms.internal.li;

/**
 * Keeps the latest aec and callbacks under one lock. Whichever is set second triggers the
 * hand-off, so the two setters may be called in either order.
 */
@bk
public final class i {
    private aec b;
    private a c;
    private final Object a = new Object();

    public final aec a() {
        aec controller;
        synchronized (this.a) {
            controller = this.b;
        }
        return controller;
    }

    public final void a(a callbacks) {
        aa.a((Object) callbacks, "VideoLifecycleCallbacks may not be null.");
        synchronized (this.a) {
            this.c = callbacks;
            if (this.b != null) {
                try {
                    this.b.a(new afb(callbacks));
                } catch (RemoteException e) {
                    li.b("Unable to call setVideoLifecycleCallbacks on video controller.", e);
                }
            }
        }
    }

    public final void a(aec controller) {
        synchronized (this.a) {
            this.b = controller;
            // Java monitors are reentrant, so calling a(this.c) while holding the lock is fine. A
            // null aec skips the hand-off but keeps the stored callbacks for the next one.
            if (this.c != null) {
                a(this.c);
            }
        }
    }

    public static class a {
        public void a() {
        }

        public void a(boolean value) {
        }

        public void b() {
        }

        public void c() {
        }

        public void d() {
        }
    }

}
