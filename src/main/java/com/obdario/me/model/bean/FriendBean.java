/*
 * Carries a friend list response: an int count, a list of UserBaseInfo entries, a DialogButton for
 * the delete-friend popup and an int version, each with a plain get/set pair and no logic.
 */
package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.entity.DialogButton;
import com.obdario.nearby.entity.UserBaseInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class FriendBean extends BaseBean implements Serializable {
    /**
     * count is stored separately and never derived from data, so the two can disagree unless
     * whoever fills the bean keeps them in step.
     */
    private int count;
    private ArrayList<UserBaseInfo> data;
    private DialogButton delete_friend_popup;
    private int version;

    public int getCount() {
        return count;
    }

    public ArrayList<UserBaseInfo> getData() {
        return data;
    }

    public DialogButton getDelete_friend_popup() {
        return delete_friend_popup;
    }

    public int getVersion() {
        return version;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setData(ArrayList<UserBaseInfo> data) {
        this.data = data;
    }

    public void setDelete_friend_popup(DialogButton delete_friend_popup) {
        this.delete_friend_popup = delete_friend_popup;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
