/*
 * Models the response to starting a video match, adding to BaseBean a DialogButton under data and
 * a list of avatar strings; both stay null until set.
 */
package com.obdario.match.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.entity.DialogButton;

import java.io.Serializable;
import java.util.List;

public class VideoMatchStartBean extends BaseBean implements Serializable{

    private DialogButton data;
    private List<String> avatar_list;

    public DialogButton getData() {
        return data;
    }

    public void setData(DialogButton dialogButton) {
        this.data = dialogButton;
    }

    public List<String> getAvatar_list() {
        return avatar_list;
    }

    /**
     * Keeps the caller's list object itself, so later changes to that list show through
     * getAvatar_list.
     */
    public void setAvatar_list(List<String> avatar_list) {
        this.avatar_list = avatar_list;
    }
}
