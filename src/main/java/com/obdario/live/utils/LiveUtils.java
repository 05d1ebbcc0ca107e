/*
 * Resets the two static fields that ContentFragment shares across pages, emptying the viewer list
 * and dropping the fragment reference.
 */
package com.obdario.live.utils;

import com.obdario.live.streaming.Fragment.ContentFragment;

/**
 * 直播间工具：离开直播间时清掉各页面共用的静态数据
 */
public class LiveUtils {

    /** 清空观众列表并放开对内容页的静态引用 */
    public static void release() {
        ContentFragment.liveUserList.clear();
        ContentFragment.instance = null;
    }
}
