package com.obdario.chat.activity;

import com.obdario.view.BaseActivity;

/**
 * 设置戳一戳（obdario://pat_setting）。
 */
public class SettingPatActivity extends BaseActivity {
}
