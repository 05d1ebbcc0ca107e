// Stand-in for the Tencent GDT (Youlianghui) ad SDK, which cannot be had here: only the members the app calls.
package com.qq.e.ads.cfg;

public class VideoOption {
    public static class Builder {
        public Builder setEnableDetailPage(boolean p0) { return this; }
        public Builder setNeedProgressBar(boolean p0) { return this; }
        public Builder setEnableUserControl(boolean p0) { return this; }
        public com.qq.e.ads.cfg.VideoOption build() { return new com.qq.e.ads.cfg.VideoOption(); }
        public Builder setNeedCoverImage(boolean p0) { return this; }
        public Builder setCustomData(String p0) { return this; }
        public Builder setDetailPageMuted(boolean p0) { return this; }
        public Builder setAutoPlayMuted(boolean p0) { return this; }
        public Builder setAutoPlayPolicy(int p0) { return this; }
    }
    public static class AutoPlayPolicy {
        public static final int ALWAYS = 1;
    }
}
