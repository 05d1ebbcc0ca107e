// Stand-in for the Baidu Mobads ad SDK, which cannot be had here: only the members the app calls.
package com.baidu.mobads.sdk.api;

/**
 * Setters drop values the SDK keeps.
 */
public class StyleParams {
    public static class Builder {
        public com.baidu.mobads.sdk.api.StyleParams build() { return new com.baidu.mobads.sdk.api.StyleParams(); }
        public Builder setBrandFontTypeFace(android.graphics.Typeface p0) { return this; }
        public Builder setRegionClick(boolean p0) { return this; }
        public Builder setShowActionButton(boolean p0) { return this; }
        public Builder setShowDialogFrame(boolean p0) { return this; }
        public Builder setShowDownloadInfo(boolean p0) { return this; }
    }
}
