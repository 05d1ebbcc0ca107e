// Stand-in for the iBookStar Ym ad SDK, which cannot be had here: only the members the app calls.
package com.iBookStar;

public class YmScene {
    public static class Builder {
        public Builder setThirdUserId(String p0) { return this; }
        public com.iBookStar.YmScene build() { return new com.iBookStar.YmScene(); }
        public Builder setExtraData(java.lang.Object p0) { return this; }
        public Builder setPosId(java.lang.String p0) { return this; }
    }
}
