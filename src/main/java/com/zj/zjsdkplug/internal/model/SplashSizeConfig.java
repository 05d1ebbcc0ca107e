package com.zj.zjsdkplug.internal.model;

import com.zj.zjsdkplug.internal.config.AdConfig;

import com.zj.zjsdk.ad.ZjSize;

public class SplashSizeConfig extends AdConfig {
    /**
     * 广告位置索引
     */
    public int position;
    /**
     * 尺寸
     */
    public ZjSize size;
    /** the video plays with its sound on */
    public boolean soundOn;
    /** the ad may take the whole screen */
    public boolean fullScreen;

}
