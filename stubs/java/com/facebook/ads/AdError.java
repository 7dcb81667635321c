package com.facebook.ads;

/** Stand-in for the audience-network AdError. */
public class AdError {
}
