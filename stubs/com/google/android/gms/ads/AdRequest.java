package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads, which no registry here serves: a request for an ad; it carries nothing.
 */
public final class AdRequest {

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
