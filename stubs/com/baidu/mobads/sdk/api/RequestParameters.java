// Stand-in for the Baidu Mobads ad SDK, which cannot be had here: only the members the app calls.
package com.baidu.mobads.sdk.api;

public class RequestParameters {
    public static class Builder {
        public static java.lang.Object addExtra(java.lang.String p0, java.lang.String p1) { return null; }
        public static java.lang.Object downloadAppConfirmPolicy(int p0) { return null; }
    }
}
