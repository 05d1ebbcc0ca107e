// Stand-in for the Tencent GDT (Youlianghui) ad SDK, which cannot be had here: only the members the app calls.
package com.qq.e.ads.rewardvideo;

public class ServerSideVerificationOptions {
    public static class Builder {
        public com.qq.e.ads.rewardvideo.ServerSideVerificationOptions build() { return new com.qq.e.ads.rewardvideo.ServerSideVerificationOptions(); }
        public static java.lang.Object setUserId(java.lang.String p0) { return null; }
    }
}
