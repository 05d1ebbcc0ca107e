// Stand-in for the iBookStar Ym ad SDK, which cannot be had here: only the members the app calls.
package com.iBookStar;

public class YmScene {
    public static class Builder {
        public java.lang.Object build() { return null; }
        public void setExtraData(java.lang.Object p0) {}
        public static java.lang.Object setPosId(java.lang.String p0) { return null; }
    }
}
