package com.obdario.login.activity;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 完善资料页（注册状态未知时的默认页）: 与 UserDetailActivity5 相同的资料填写，返回时回到登录页
 */
@Route(path = "/app/UserDetailActivity")
public class UserDetailActivity extends UserDetailActivity5 {
}
