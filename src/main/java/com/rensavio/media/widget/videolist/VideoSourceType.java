package com.rensavio.media.widget.videolist;

/**
 * 视频来源：直接播放地址，或点播 vid + STS 凭证。
 */
public enum VideoSourceType {
    /**
     * TYPE_URL needs only an address. TYPE_STS needs a vid and STS credentials.
     */
    TYPE_URL,
    TYPE_STS
}
