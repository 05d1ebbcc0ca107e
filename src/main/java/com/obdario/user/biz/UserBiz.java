package com.obdario.user.biz;

import com.obdario.userdata.dao.UserInfoDao;

/**
 * 用户资料业务：读写当前账号缓存中的用户资料（即 UserInfoDao）。
 */
public class UserBiz extends UserInfoDao {
}
