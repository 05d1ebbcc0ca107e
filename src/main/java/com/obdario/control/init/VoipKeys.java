package com.obdario.control.init;

/**
 * VoIP 相关 key 常量
 */
public class VoipKeys {
    /** VoIP 提示 */
    public static final String VOIP_TIPS = "VOIP_TIPS";
}
