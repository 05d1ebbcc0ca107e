package com.obdario.chatroom.activity;

import com.obdario.view.BaseActivity;

public class ChatRoomManagerActivity extends BaseActivity {
}
