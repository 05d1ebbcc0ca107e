/*
 * Eagerly created singleton that keeps no state; setMode and getMode pass straight through to the
 * UserSession singleton, so both use the same stored value.
 */
package com.rensavio.obdario.commonlibrary.config;

import com.rensavio.obdario.commonlibrary.core.UserSession;

/**
 * 公共库运行配置；运行模式保存在 {@link UserSession} 中，页面基类从那里读取。
 */
public class CommonConfig {

    private static final CommonConfig INSTANCE = new CommonConfig();

    public static CommonConfig getInstance() {
        return INSTANCE;
    }

    public void setMode(int mode) {
        UserSession.getInstance().setMode(mode);
    }

    public int getMode() {
        return UserSession.getInstance().getMode();
    }
}
