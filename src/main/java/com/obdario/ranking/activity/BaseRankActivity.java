package com.obdario.ranking.activity;

import com.obdario.view.BaseObdaRioActivity;

/**
 * 排行榜页面的基类. pendingRefresh 置为 false (在 super.onCreate 之前) 时,
 * 与 initFullStatusBar 一样跳过基类的全屏状态栏设置, 由页面自己处理状态栏.
 */
public abstract class BaseRankActivity extends BaseObdaRioActivity {

    protected boolean pendingRefresh = true;

    @Override
    protected void initStatusBar() {
        // Set before super.initStatusBar() so the base skips the full status bar; true leaves the
        // flag untouched.
        if (!pendingRefresh) {
            initFullStatusBar = false;
        }
        super.initStatusBar();
    }
}
