// Stand-in for the zj ad SDK (com.zj.zjsdk), the host program that loads this plug-in: only the members the plug-in calls.
package com.zj.zjsdk.ad;

public class ZjContentVideo {

    public interface LoadListener {
            default void onZjAdLoadSuccess(com.zj.zjsdk.ad.ZjContentVideo.ContentVideoAd p0) {}
            default void onZjAdLoadError(com.zj.zjsdk.ad.ZjAdError p0) {}
    }

    public interface ContentVideoAd {
            default void setInteractionListener(com.zj.zjsdk.ad.ZjContentVideo.InteractionListener p0) {}
            default void hideAd() {}
    }

    public interface InteractionListener {
            default void onPageEnter() {}
            default void onPageLeave() {}
            default void onZjAdShowError(com.zj.zjsdk.ad.ZjAdError p0) {}
            default void onVideoPaused(com.zj.zjsdk.ad.ZjContentVideo.ContentItem p0) {}
            default void onVideoStart(com.zj.zjsdk.ad.ZjContentVideo.ContentItem p0) {}
            default void onVideoResume(com.zj.zjsdk.ad.ZjContentVideo.ContentItem p0) {}
            default void onVideoCompleted(com.zj.zjsdk.ad.ZjContentVideo.ContentItem p0) {}
    
        default void onVideoError(com.zj.zjsdk.ad.ZjContentVideo.ContentItem contentItem, int position, int duration) { }
    }

    /** one item of the content feed: its id, type (1 video, 0 article) and video length (s) */
    public static class ContentItem {
        public String id;
        public int type;
        public int videoDuration;
    }

}
