/*
 * Sets the parent editor's mode, user id and starting text from this screen's own extras, then
 * lets the parent build the screen.
 */
package com.obdario.me.view.activity;

import android.content.Intent;
import android.os.Bundle;

import com.obdario.view.activity.SetCommonValueActivity;

/**
 * 设置好友备注（聊天设置、好友操作弹窗打开，extras：user_id、nickname、remark_name）：
 * 即 SetCommonValueActivity 的备注模式（index 2），这里把 extras 换成它读的名字。
 */
public class SetRemarkActivity extends SetCommonValueActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        intent.putExtra(EXTRA_INDEX, 2);
        intent.putExtra(EXTRA_USER_ID, intent.getStringExtra("user_id"));
        intent.putExtra(EXTRA_EDIT_TEXT, intent.getStringExtra("remark_name"));
        // The extras must be in place before this call, since the parent reads them during its
        // onCreate.
        super.onCreate(savedInstanceState);
    }
}
