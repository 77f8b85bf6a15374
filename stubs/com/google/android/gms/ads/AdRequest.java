/*
 * Stand-in for Google Mobile Ads, an ad service that is not served here: only the members that
 * the app calls. No ad ever loads.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
