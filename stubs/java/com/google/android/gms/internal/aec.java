package com.google.android.gms.internal;

import android.os.RemoteException;

/** Stand-in for the ads library's video controller interface (shrunk name): takes the video callbacks. */
public interface aec {
    void a(afb callbacks) throws RemoteException;
}
