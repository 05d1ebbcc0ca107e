/*
 * Abstract holder whose subclasses expose an item's container, video URL, cover image and play
 * icon, so callers can reach these four parts of any video item layout in the same way.
 */
package com.obdario.common.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 带视频播放功能的Holder
 */
public abstract class BaseVideoPlayHolder extends BaseViewHolder {

    public BaseVideoPlayHolder(View view) {
        super(view);
    }

    /** 整个item容器 **/
    public abstract ViewGroup getContainerView();

    /** 获取需要播放的视频Url **/
    public abstract String getPlayUrl();

    /** 获取显示封面的 ImageView **/
    public abstract ImageView getCoverView();

    /** 获取播放图标 **/
    public abstract ImageView getPlayIcon();

}
