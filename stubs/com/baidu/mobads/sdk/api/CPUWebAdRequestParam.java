// Stand-in for the Baidu Mobads ad SDK, which cannot be had here: only the members the app calls.
package com.baidu.mobads.sdk.api;

public class CPUWebAdRequestParam {
    public static class Builder {
        public Builder addExtra(String p0, Object p1) { return this; }
        public com.baidu.mobads.sdk.api.CPUWebAdRequestParam build() { return new com.baidu.mobads.sdk.api.CPUWebAdRequestParam(); }
        public Builder setSubChannelId(String p0) { return this; }
        public Builder setCustomUserId(String p0) { return this; }
        public Builder setLpDarkMode(boolean p0) { return this; }
        public Builder setLpFontSize(int p0) { return this; }
    }
}
