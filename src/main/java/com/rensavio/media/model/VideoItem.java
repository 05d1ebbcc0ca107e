/*
 * Plain holder of a video address and its cover address, both public and null until set.
 */
package com.rensavio.media.model;

/**
 * 视频列表的一项：视频地址与封面地址。
 */
public class VideoItem {

    public String url;
    public String coverUrl;
}
