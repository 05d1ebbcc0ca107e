package com.obdario.chat.activity;

import com.obdario.view.BaseActivity;

public class SearchEmoActivity extends BaseActivity {
}
