package com.obdario.chat.activity;

import com.obdario.view.BaseActivity;

public class GiftDetailActivity extends BaseActivity {
    public static String receiverIds;
}
