// Stand-in for Google Mobile Ads (play-services-ads), which cannot be had here: only the members the app calls.
package com.google.android.gms.ads;

public class RequestConfiguration {
    public static class Builder {
        public com.google.android.gms.ads.RequestConfiguration build() { return new com.google.android.gms.ads.RequestConfiguration(); }
        /**
         * Ignored in this stub, while the real builder stores the value in the built
         * configuration.
         */
        public Builder setTagForChildDirectedTreatment(int p0) { return this; }
        public Builder setTagForUnderAgeOfConsent(int p0) { return this; }
    }
}
