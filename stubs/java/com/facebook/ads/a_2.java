package com.facebook.ads;

/** Stand-in for the audience-network Ad interface (shrunk name). */
public interface a_2 {
}
