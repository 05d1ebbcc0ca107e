// Stand-in for the Baidu Mobads ad SDK, which cannot be had here: only the members the app calls.
package com.baidu.mobads.sdk.api;

public class BDAdConfig {
    public final String appsid;

    BDAdConfig(String appsid) {
        this.appsid = appsid;
    }

    /**
     * Does nothing in this stub; the real call starts the ad SDK.
     */
    public void init() {}

    public static class Builder {
        private String appsid;

        public Builder setAppsid(java.lang.String p0) { appsid = p0; return this; }
        public Builder setDialogParams(com.baidu.mobads.sdk.api.BDDialogParams p0) { return this; }
        public Builder setHttps(boolean p0) { return this; }
        public BDAdConfig build(android.content.Context context) { return new BDAdConfig(appsid); }
    }
}
