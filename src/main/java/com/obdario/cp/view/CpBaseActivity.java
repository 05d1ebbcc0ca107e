package com.obdario.cp.view;

import android.view.View;

import com.obdario.R;
import com.obdario.common.view.CommonTitleView;
import com.obdario.view.BaseObdaRioActivity;

/**
 * CP 页面的基类: 服务端返回 errno 1111 时 (CpBaseTask) 这些页面会被关闭.
 * fitsSystemWindows 为页面交给 setRootViewFitsSystemWindows 的取值.
 */
public abstract class CpBaseActivity extends BaseObdaRioActivity {

    /**
     * Starts true. A subclass changes it to hand a different value to
     * setRootViewFitsSystemWindows.
     */
    protected boolean fitsSystemWindows = true;

    /** 页面布局 (标题栏 id 为 commonTitleView) 与标题, 左上角返回 */
    protected void setContentView(int layoutResID, CharSequence title) {
        setContentView(layoutResID);
        // The layout must contain a CommonTitleView with this id. Otherwise findViewById returns
        // null and the next line throws.
        CommonTitleView titleView = findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText(title);
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(v -> finish());
    }
}
