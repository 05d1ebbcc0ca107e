// Stand-in for the Kuaishou ad SDK, which cannot be had here: only the members the app calls.
package com.kwad.sdk.api;

public class SdkConfig {
    public static class Builder {
        /**
         * Settings are dropped here; the SDK keeps them.
         */
        public Builder debug(boolean p0) { return this; }
        public Builder showNotification(boolean p0) { return this; }
        public Builder appId(java.lang.String p0) { return this; }
        public com.kwad.sdk.api.SdkConfig build() { return new com.kwad.sdk.api.SdkConfig(); }
        public Builder customController(com.kwad.sdk.api.KsCustomController p0) { return this; }
    }
}
