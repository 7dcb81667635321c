package com.facebook.ads;

/** Stand-in for the audience-network AdError (shrunk name). */
public class c {
}
