package com.obdario.chat.activity;

import com.obdario.view.BaseActivity;

public class CameraVideoActivity extends BaseActivity {
}
