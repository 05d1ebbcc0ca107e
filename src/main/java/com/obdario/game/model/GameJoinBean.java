/*
 * Extends BaseBean with two payload fields, a list of avatar strings and a DialogButton, whose
 * setters store the given references as they are.
 */
package com.obdario.game.model;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.entity.DialogButton;

import java.util.List;

public class GameJoinBean extends BaseBean {

    private List<String> avatar_list;
    private DialogButton data;

    public List<String> getAvatar_list() {
        return avatar_list;
    }

    public DialogButton getData() {
        return data;
    }

    public void setAvatar_list(List<String> avatar_list) {
        this.avatar_list = avatar_list;
    }

    public void setData(DialogButton data) {
        this.data = data;
    }

}
