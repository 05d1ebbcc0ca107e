// Stand-in for the Sigmob WindMill (ToBid) ad SDK, which cannot be had here: only the members the app calls.
package com.windmill.sdk;

public class WMAdConfig {
    public static class Builder {
        public static java.lang.Object customController(com.windmill.sdk.WMCustomController p0) { return null; }
    }
}
