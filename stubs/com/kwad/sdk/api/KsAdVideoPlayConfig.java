// Stand-in for the Kuaishou ad SDK, which cannot be had here: only the members the app calls.
package com.kwad.sdk.api;

public class KsAdVideoPlayConfig {
    public static class Builder {
        public static java.lang.Object videoSoundEnable(boolean p0) { return null; }
    }
}
