// Stand-in for the Sigmob WindMill (ToBid) ad SDK, which cannot be had here: only the members the app calls.
package com.windmill.sdk;

public class WMAdConfig {
    public static class Builder {
        public com.windmill.sdk.WMAdConfig build() { return new com.windmill.sdk.WMAdConfig(); }
        public Builder customController(com.windmill.sdk.WMCustomController p0) { return this; }
    }
}
