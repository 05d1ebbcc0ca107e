// Stand-in for the Kuaishou ad SDK, which cannot be had here: only the members the app calls.
package com.kwad.sdk.api;

public class KsScene {
    public void setAdNum(int p0) {}
    public static class Builder {
        /**
         * Options are dropped here, unlike the SDK.
         */
        public Builder(long p0) {}
        public Builder adNum(int p0) { return this; }
        public com.kwad.sdk.api.KsScene build() { return new com.kwad.sdk.api.KsScene(); }
        public Builder rewardCallbackExtraData(java.util.HashMap p0) { return this; }
        public Builder screenOrientation(int p0) { return this; }
        public Builder setSplashExtraData(com.kwad.sdk.api.model.SplashAdExtraData p0) { return this; }
        public Builder width(int p0) { return this; }
    }
}
