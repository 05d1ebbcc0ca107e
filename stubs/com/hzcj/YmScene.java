// Stand-in for the hzcj Ym ad SDK, which cannot be had here: only the members the app calls.
package com.hzcj;

public class YmScene {
    public static class Builder {
        public Builder setAdCount(int p0) { return this; }
        public Builder setThirdUserId(String p0) { return this; }
        public com.hzcj.YmScene build() { return new com.hzcj.YmScene(); }
        public Builder setExtraData(java.lang.Object p0) { return this; }
        public Builder setPosId(java.lang.String p0) { return this; }
    }
}
