/*
 * Copies KEY_USERID into the userid extra and sets searchType to TYPE_CHAT_RECORD before
 * super.onCreate, so the parent search screen reads them.
 */
package com.obdario.chat.activity;

import android.os.Bundle;

/**
 * 聊天设置里的“查找聊天记录”：在与 KEY_USERID 这个用户的聊天记录中搜索，即聊天记录类型的更多搜索页。
 */
public class ChatMessageSearchActivity extends MessageMoreSearchActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("userid", getIntent().getStringExtra("KEY_USERID"));
        getIntent().putExtra("searchType", TYPE_CHAT_RECORD);
        super.onCreate(savedInstanceState);
    }
}
