package com.obdario.me.model.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * 认证真实性
 */
public class AuthenticityResult extends BaseBean{
}
