// Stand-in for the Baidu Mobads ad SDK, which cannot be had here: only the members the app calls.
package com.baidu.mobads.sdk.api;

public class BDAdConfig {
    public void init() {}
    public static class Builder {
        public Builder setAppsid(java.lang.String p0) { return this; }
    }
}
