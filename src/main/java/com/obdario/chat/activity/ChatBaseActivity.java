package com.obdario.chat.activity;

import com.obdario.view.BaseActivity;

public class ChatBaseActivity extends BaseActivity {
}
