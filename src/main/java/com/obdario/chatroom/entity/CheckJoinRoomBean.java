/*
 * Response that adds a DialogButton payload to BaseBean; data has only a getter, so
 * deserialization fills it.
 */
package com.obdario.chatroom.entity;

import com.obdario.chat.entity.DialogButton;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;

public class CheckJoinRoomBean extends BaseBean implements Serializable {
    private DialogButton data;

    public DialogButton getData() {
        return data;
    }
}
