// Stand-in for the Baidu Mobads ad SDK, which cannot be had here: only the members the app calls.
package com.baidu.mobads.sdk.api;

public class RequestParameters {
    public static class Builder {
        public com.baidu.mobads.sdk.api.RequestParameters build() { return new com.baidu.mobads.sdk.api.RequestParameters(); }
        public Builder addExtra(java.lang.String p0, java.lang.String p1) { return this; }
        public Builder downloadAppConfirmPolicy(int p0) { return this; }
    }
}
