/*
 * Response bean that adds one data field, holding the add-friend popup content, on top of the
 * CommonTagBean fields.
 */
package com.obdario.friend.bean.result;

import com.obdario.chat.data.bean.AddFriendPupBean;
import com.obdario.me.model.bean.CommonTagBean;

/**
 * 添加好友弹窗（AddFriendPopupTask，obdario://add_friend_popup），data 为弹窗内容。
 */
public class AddFriendPopupResult extends CommonTagBean {

    private AddFriendPupBean data;

    public AddFriendPupBean getData() {
        return data;
    }

    public void setData(AddFriendPupBean data) {
        this.data = data;
    }
}
