package com.obdario.cp.view;

import com.obdario.view.BaseObdaRioActivity;

/**
 * CP 礼物类页面的基类, 与 CpBaseActivity 一样在 errno 1111 时被关闭
 */
public abstract class CpGiftBaseActivity extends BaseObdaRioActivity {
}
