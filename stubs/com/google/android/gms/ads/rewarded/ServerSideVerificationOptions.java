// Stand-in for Google Mobile Ads (play-services-ads), which cannot be had here: only the members the app calls.
package com.google.android.gms.ads.rewarded;

public class ServerSideVerificationOptions {
    public static class Builder {
        public com.google.android.gms.ads.rewarded.ServerSideVerificationOptions build() { return new com.google.android.gms.ads.rewarded.ServerSideVerificationOptions(); }
        /**
         * Ignored in this stub, while the real builder puts the user ID into the options.
         */
        public Builder setUserId(String p0) { return this; }
        public Builder setCustomData(java.lang.String p0) { return this; }
    }
}
