package com.google.android.gms.internal;

/** Stand-in for the ads library's marker annotation (shrunk name). */
public @interface bk {
}
