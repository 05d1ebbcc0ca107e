/*
 * BaseBean response wrapper whose public data field holds the returned UserInfo and is read
 * directly, with no accessors.
 */
package com.obdario.me.model.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.user.model.UserInfo;

/**
 * 查询用户资料的结果（UserInfoTask），data 为解析出的用户。
 */
public class UserInfoResult extends BaseBean {

    public UserInfo data;
}
