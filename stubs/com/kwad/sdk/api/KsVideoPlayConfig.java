// Stand-in for the Kuaishou ad SDK, which cannot be had here: only the members the app calls.
package com.kwad.sdk.api;

public class KsVideoPlayConfig {
    public static class Builder {
        public com.kwad.sdk.api.KsVideoPlayConfig build() { return new com.kwad.sdk.api.KsVideoPlayConfig(); }
        /**
         * Ignored here; the SDK's config keeps it.
         */
        public Builder videoSoundEnable(boolean p0) { return this; }
    }
}
