package com.obdario.chat.activity;

import com.obdario.view.BaseActivity;

public class ChatMessageSearchActivity extends BaseActivity {
}
