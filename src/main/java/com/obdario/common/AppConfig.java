/*
 * Eager singleton. getIdLabel asks the AppGlobals helper on every call, so the label is never
 * cached here.
 */
package com.obdario.common;

/**
 * 应用级的界面配置；用户号的称呼与 AppGlobals.getHelper() 一致。
 */
public class AppConfig {
    private static final AppConfig instance = new AppConfig();

    public static AppConfig getInstance() {
        return instance;
    }

    public String getIdLabel() {
        return AppGlobals.getHelper().getIdLabel();
    }
}
