// Stand-in for the Tencent GDT (Youlianghui) ad SDK, which cannot be had here: only the members the app calls.
package com.qq.e.ads.cfg;

public class VideoOption {
    public static class Builder {
        public static java.lang.Object setAutoPlayMuted(boolean p0) { return null; }
        public static java.lang.Object setAutoPlayPolicy(int p0) { return null; }
    }
    public static class AutoPlayPolicy {
        public static final int ALWAYS = 1;
    }
}
