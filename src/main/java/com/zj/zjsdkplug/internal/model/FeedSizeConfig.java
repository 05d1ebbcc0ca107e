/*
 * Ad configuration that adds a position index and a ZjSize for feed ads.
 */
package com.zj.zjsdkplug.internal.model;

import com.zj.zjsdkplug.internal.config.AdConfig;

import com.zj.zjsdk.ad.ZjSize;

public class FeedSizeConfig extends AdConfig {
    /**
     * 广告位置索引
     */
    public int position;
    /**
     * 尺寸
     */
    public ZjSize size;
}
