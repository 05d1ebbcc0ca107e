package com.zj.zjsdkplug.internal.feed2;

import com.zj.zjsdk.ad.ZjAdError;

/**
 * The app's listener of a feed ad's video.
 */
public interface FeedVideoPlayListener {
    /**
     * All methods do nothing by default; override only the events needed.
     */
    default void onVideoStart() {}

    default void onVideoPause() {}

    default void onVideoResume() {}

    default void onVideoCompleted() {}

    default void onVideoError(ZjAdError error) {}
}
