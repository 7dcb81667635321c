/*
 * Keeps an ads video controller and the app's lifecycle callbacks under one lock, so whichever of
 * the two arrives second passes the callbacks, wrapped in afb, to the controller. Callbacks set
 * before any controller are kept and replayed by setController. A RemoteException from the
 * controller is logged and not rethrown, so callers never see it.
 */
package com.google.android.gms.ads;

import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.aec;
import com.google.android.gms.internal.afb;
import com.google.android.gms.internal.bk;
import com.google.android.gms.internal.li;

@bk
public final class VideoController {
    private aec controller;
    private VideoLifecycleCallbacks callbacks;
    private final Object lock = new Object();

    public final aec getController() {
        synchronized (this.lock) {
            return this.controller;
        }
    }

    public final void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        // Null callbacks throw NullPointerException before the lock is taken, so a null never
        // replaces callbacks that are already stored.
        Preconditions.checkNotNull(callbacks, "VideoLifecycleCallbacks may not be null.");
        synchronized (this.lock) {
            this.callbacks = callbacks;
            // Without a controller the callbacks are only stored, and setController hands them
            // over later.
            if (this.controller != null) {
                try {
                    this.controller.a(new afb(callbacks));
                } catch (RemoteException e) {
                    // The callbacks stay stored even when this hand-off fails, so a later
                    // setController tries again.
                    li.b("Unable to call setVideoLifecycleCallbacks on video controller.", e);
                }
            }
        }
    }

    public final void setController(aec controller) {
        synchronized (this.lock) {
            this.controller = controller;
            // Java monitors are reentrant, so calling setVideoLifecycleCallbacks while holding the
            // lock is fine. A null aec skips the hand-off but keeps the stored callbacks for the
            // next one.
            if (this.callbacks != null) {
                setVideoLifecycleCallbacks(this.callbacks);
            }
        }
    }

    /**
     * Every event method is empty, so a subclass overrides only the events it needs.
     */
    public static class VideoLifecycleCallbacks {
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
