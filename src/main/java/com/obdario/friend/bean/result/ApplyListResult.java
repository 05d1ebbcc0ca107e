package com.obdario.friend.bean.result;

import com.obdario.me.model.bean.CommonTagBean;

/**
 * 好友申请列表的一页（ApplyListTask）；展示它的页面 FriendApplyActivity 尚未写出，故只有公共字段。
 */
public class ApplyListResult extends CommonTagBean {
}
