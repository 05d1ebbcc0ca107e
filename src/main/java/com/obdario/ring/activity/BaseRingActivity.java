/*
 * Reads the other user's id from the KEY_USERID_RING extra once the base onCreate has run.
 */
package com.obdario.ring.activity;

import android.os.Bundle;

import com.obdario.view.BaseActivity;

/**
 * 戒指页面的基类：userId 为要赠送戒指的对方用户（来自 KEY_USERID_RING），
 * 为空时页面处于给自己购买/佩戴的模式。
 */
public class BaseRingActivity extends BaseActivity {

    /**
     * Starts as "" and stays "" when the extra is missing, so it is never null.
     */
    public String userId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String giveUserId = getIntent().getStringExtra("KEY_USERID_RING");
        if (giveUserId != null) {
            userId = giveUserId;
        }
    }
}
