// Stand-in for the Baidu Mobads ad SDK, which cannot be had here: only the members the app calls.
package com.baidu.mobads.sdk.api;

public class FeedPortraitVideoView extends android.view.View {
    public FeedPortraitVideoView(android.content.Context p0) { super(p0); }
    public void play() {}
    public void setAdData(com.baidu.mobads.sdk.api.NativeResponse p0) {}
    public void setCanClickVideo(boolean p0) {}
    public void setFeedPortraitListener(com.baidu.mobads.sdk.api.NativeResponse.AdInteractionListener p0) {}
    public void setUseDownloadFrame(boolean p0) {}
    public void setVideoMute(boolean p0) {}
    public void showFeedVideoCover(com.baidu.mobads.sdk.api.NativeResponse p0) {}
}
