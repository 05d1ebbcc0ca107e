package com.obdario.cp.view;

import com.obdario.view.BaseObdaRioActivity;

/**
 * CP 页面的基类: 服务端返回 errno 1111 时 (CpBaseTask) 这些页面会被关闭.
 * fitsSystemWindows 为页面交给 setRootViewFitsSystemWindows 的取值.
 */
public abstract class CpBaseActivity extends BaseObdaRioActivity {

    protected boolean fitsSystemWindows = true;
}
