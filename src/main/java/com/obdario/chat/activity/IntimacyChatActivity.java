package com.obdario.chat.activity;

import com.obdario.view.BaseActivity;

public class IntimacyChatActivity extends BaseActivity {
}
