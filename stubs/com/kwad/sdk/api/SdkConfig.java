// Stand-in for the Kuaishou ad SDK, which cannot be had here: only the members the app calls.
package com.kwad.sdk.api;

public class SdkConfig {
    public static class Builder {
        public static java.lang.Object appId(java.lang.String p0) { return null; }
        public java.lang.Object build() { return null; }
        public void customController(com.kwad.sdk.api.KsCustomController p0) {}
    }
}
