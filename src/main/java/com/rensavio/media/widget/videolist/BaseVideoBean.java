package com.rensavio.media.widget.videolist;

/**
 * 视频列表里一条视频的基类，列表播放控件按它接收视频列表。
 */
public class BaseVideoBean {
}
