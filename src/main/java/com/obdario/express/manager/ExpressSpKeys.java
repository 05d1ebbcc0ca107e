package com.obdario.express.manager;

/**
 * WARING:由 {@link ExpressKeys}所派生
 */
public final class ExpressSpKeys {
    /**
     * 是否需要请求表情列表的SP键
     */
    public static final String SP_KEY_REQUEST_LIST = ExpressKeys.PREFIX + "SP_KEY_REQUEST_LIST";
}
