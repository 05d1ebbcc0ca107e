// Stand-in for the Kuaishou ad SDK, which cannot be had here: only the members the app calls.
package com.kwad.sdk.api;

public class KsAdVideoPlayConfig {
    public static class Builder {
        public com.kwad.sdk.api.KsAdVideoPlayConfig build() { return new com.kwad.sdk.api.KsAdVideoPlayConfig(); }
        public Builder videoSoundEnable(boolean p0) { return this; }
    }
}
