package com.obdario.chatroom.entity;

import com.obdario.chat.entity.DialogButton;
import java.io.Serializable;

public class CheckJoinRoomBean implements Serializable {
    private DialogButton data;

    public DialogButton getData() {
        return data;
    }
    private int errno;

    public int getErrno() {
        return errno;
    }
}
