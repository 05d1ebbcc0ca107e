package com.obdario.recharge.key;

/**
 * 充值弹窗数据缓存 Key 管理类
 */
public class RechargeKeys {
    
    // 首次充值弹窗样式
    public static final String KEY_FIRST_STYLE = "pay_KEY_PAY_RECHARGE_FIRST_STYLE";
    
    // 普通充值弹窗样式
    public static final String KEY_NORMAL_STYLE = "pay_KEY_PAY_RECHARGE_NORMAL_STYLE";
    
    // 普通充值弹窗数据
    public static final String KEY_NORMAL_DATA = "pay_KEY_PAY_RECHARGE_NORMAL_DATA";
}
