package com.obdario.chat.activity;

import com.obdario.view.BaseActivity;

public class ChatSquareActivity extends BaseActivity {
    public void applyAgreementSettings() {
        // TODO behaviour
    }
}
