package com.facebook.ads;

/** Stand-in for the audience-network Ad interface. */
public interface Ad {
}
