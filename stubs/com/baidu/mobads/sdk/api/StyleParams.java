// Stand-in for the Baidu Mobads ad SDK, which cannot be had here: only the members the app calls.
package com.baidu.mobads.sdk.api;

public class StyleParams {
    public static class Builder {
        public java.lang.Object build() { return null; }
        private static com.baidu.mobads.sdk.api.StyleParams.Builder INSTANCE_setBrandFontTypeFace;
        public static com.baidu.mobads.sdk.api.StyleParams.Builder setBrandFontTypeFace(android.graphics.Typeface p0) {
            if (INSTANCE_setBrandFontTypeFace == null) INSTANCE_setBrandFontTypeFace = new com.baidu.mobads.sdk.api.StyleParams.Builder();
            return INSTANCE_setBrandFontTypeFace;
        }
        public void setRegionClick(boolean p0) {}
        public void setShowActionButton(boolean p0) {}
        public void setShowDialogFrame(boolean p0) {}
        public void setShowDownloadInfo(boolean p0) {}
    }
}
