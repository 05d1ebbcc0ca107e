package com.obdario.live.entity;

import java.io.Serializable;

/**
 * 礼物/座驾动画资源：id 为礼物或座驾 id，type 为 "gift" 或 "car"，anim_zip 为动画压缩包地址，
 * time_stamp 为资源版本，state 为本地下载状态（0 未下载，1 已下载）。
 */
public class LiveAnimBean implements Serializable {

    public String id;
    public String type;
    public String anim_zip;
    public String time_stamp;
    /**
     * state is an int flag, while every other field here stays a string.
     */
    public int state;
}
