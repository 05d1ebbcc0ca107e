package com.obdario.view.activity;

/**
 * 手机号认证（obdario://mobile_verify）：与 BindMobileActivity 是同一页，发送验证码、核对后绑定。
 */
public class BindMobileActivityNew extends BindMobileActivity {
}
