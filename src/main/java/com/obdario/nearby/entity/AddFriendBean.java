package com.obdario.nearby.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * 加好友接口结果（errno/content）
 */
public class AddFriendBean extends BaseBean {
}
