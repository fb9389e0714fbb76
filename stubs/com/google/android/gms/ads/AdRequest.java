// Stand-in for the Google Mobile Ads request, which no registry serves: it carries nothing, since
// no ad is served.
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
