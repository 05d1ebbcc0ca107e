package com.obdario.cp.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * 可邀请CP的用户列表接口返回
 */
public class CpUserListResult extends BaseBean {
}
