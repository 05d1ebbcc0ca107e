// Stand-in for the Kuaishou ad SDK, which cannot be had here: only the members the app calls.
package com.kwad.sdk.api;

public class KsScene {
    public void setAdNum(int p0) {}
    public static class Builder {
        public Builder(long p0) {}
        private static com.kwad.sdk.api.KsScene.Builder INSTANCE_adNum;
        public static com.kwad.sdk.api.KsScene.Builder adNum(int p0) {
            if (INSTANCE_adNum == null) INSTANCE_adNum = new com.kwad.sdk.api.KsScene.Builder(-1);
            return INSTANCE_adNum;
        }
        public com.kwad.sdk.api.KsScene build() { return new com.kwad.sdk.api.KsScene(); }
        public void rewardCallbackExtraData(java.util.HashMap p0) {}
        private static com.kwad.sdk.api.KsScene.Builder INSTANCE_screenOrientation;
        public static com.kwad.sdk.api.KsScene.Builder screenOrientation(int p0) {
            if (INSTANCE_screenOrientation == null) INSTANCE_screenOrientation = new com.kwad.sdk.api.KsScene.Builder(-1);
            return INSTANCE_screenOrientation;
        }
        public void setSplashExtraData(com.kwad.sdk.api.model.SplashAdExtraData p0) {}
        public void width(int p0) {}
    }
}
