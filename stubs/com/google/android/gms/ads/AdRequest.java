/*
 * Stand-in for the ads SDK's AdRequest. Ads are not rebuilt here: see AdView.
 */
package com.google.android.gms.ads;

public class AdRequest {
    /** The error code a load that found no ad reports. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
