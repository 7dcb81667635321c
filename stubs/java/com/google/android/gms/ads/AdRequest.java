package com.google.android.gms.ads;

/** Stand-in for the ads library's AdRequest and its builder. */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        /** Builds the request. */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
