/*
 * Gives each match page a tag field holding the simple name of its runtime subclass.
 */
package com.rensavio.obdario.module.match.ui;

import com.rensavio.obdario.commonlibrary.ui.BaseCommonActivity;

/**
 * 匹配模块页面基类，页面框架与事件订阅来自 {@link BaseCommonActivity}。
 */
public abstract class BaseMatchActivity extends BaseCommonActivity {

    protected final String tag = getClass().getSimpleName();
}
