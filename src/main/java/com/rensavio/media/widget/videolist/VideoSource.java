/*
 * Describes a video to play: its source type, id, Aliyun player source objects and plain play URL.
 */
package com.rensavio.media.widget.videolist;

import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidSts;

public interface VideoSource {
    VideoSourceType getSourceType();
    String getVideoId();
    UrlSource getUrlSource();
    VidSts getVidSts();
    String getPlayUrl();
}
