/*
 * One page of friend applications: the CommonTagBean fields plus a list of UserInfo rows.
 * FriendApplyActivity treats a null list as an empty page.
 */
package com.obdario.friend.bean.result;

import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.user.model.UserInfo;

import java.util.List;

/**
 * 好友申请列表的一页（ApplyListTask，FriendContract.View2.showApplyList）：data 为申请人，
 * 各带 apply_data（申请的标题、附言、同意按钮的文字与链接 obdario://accept_friends_apply?userid=...）。
 */
public class ApplyListResult extends CommonTagBean {

    private List<UserInfo> data;

    public List<UserInfo> getData() {
        return data;
    }

    public void setData(List<UserInfo> data) {
        this.data = data;
    }
}
