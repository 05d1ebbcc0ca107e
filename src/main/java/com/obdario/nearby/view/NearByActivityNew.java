/*
 * A simple screen that keeps list state, reported by its list page, in public fields. The
 * callbacks only record values or raise flags. Nothing here reads them back or clears the request
 * and change flags, so whoever consumes those flags must reset them. onListScrolledToTop is the
 * same as reporting offset 0 while not moving down.
 */
package com.obdario.nearby.view;

import android.os.Bundle;

import com.obdario.common.activity.SimpleScreenActivity;

/**
 * 附近的人：a plain screen showing what it is opened with.
 */
public class NearByActivityNew extends SimpleScreenActivity {
    /** 搜索类型 2 时是否也按年龄筛选 */
    public boolean searchAgeEnabled = false;
    /** 列表已滚过的距离及最近一次是否向下滚动 */
    public long listScrollOffset = 0L;
    public boolean scrollingDown = false;
    /** 列表是否已有数据 */
    public boolean listLoaded = false;
    /** 广告信息待（重新）加载 */
    public boolean adInfoRequested = false;
    /** 左侧图标设置有变，需刷新 */
    public boolean iconsChanged = false;

    /** 列表滚动时由列表页告知滚动距离 */
    public void onListScrolled(long scrollOffset, boolean down) {
        listScrollOffset = scrollOffset;
        scrollingDown = down;
    }

    /** 列表回到顶部 */
    public void onListScrolledToTop() {
        onListScrolled(0L, false);
    }

    /** 列表加载完成与否 */
    public void setListLoaded(boolean loaded) {
        listLoaded = loaded;
    }

    /** 列表页请求加载广告信息 */
    public void requestAdInfo() {
        adInfoRequested = true;
    }

    /** 列表左侧图标设置已更新 */
    public void onIconsChanged() {
        iconsChanged = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("附近的人");
    }
}
