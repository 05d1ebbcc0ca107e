// Stand-in for the Tencent GDT (Youlianghui) ad SDK, which cannot be had here: only the members the app calls.
package com.qq.e.ads.rewardvideo;

public class ServerSideVerificationOptions {
    public static class Builder {
        public Builder setCustomData(String p0) { return this; }
        public com.qq.e.ads.rewardvideo.ServerSideVerificationOptions build() { return new com.qq.e.ads.rewardvideo.ServerSideVerificationOptions(); }
        public Builder setUserId(java.lang.String p0) { return this; }
    }
}
