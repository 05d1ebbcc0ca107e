/*
 * Always returns MainTabActivity's class as the page to open.
 */
package com.obdario.page.target;

import com.obdario.view.activity.MainTabActivity;

/**
 * 页面跳转目标：卡片页收到跳转事件时打开的页面（主页各 tab）
 */
public class PageTarget {

    public static Class<?> getTargetClass() {
        return MainTabActivity.class;
    }
}
