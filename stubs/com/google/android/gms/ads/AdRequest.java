// Stand-in for the Google Mobile Ads SDK's AdRequest (an ad service, not served here): called members only.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
