package com.obdario.chatroom.activity;

import com.obdario.view.BaseActivity;

/**
 * 聊天室管理（房间成员页右上角，extras KEY_FAMILYSETTINGBEAN：ChatRoomManagerBean）。
 */
public class ChatRoomManagerActivity extends BaseActivity {
}
