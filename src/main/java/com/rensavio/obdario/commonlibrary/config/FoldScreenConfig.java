/*
 * Stateless, eagerly created singleton whose two getters forward to CommonDialogHelper. isEnabled
 * maps to its isEnabled and isFoldScreen to its isPending, so the names do not match one to one.
 */
package com.rensavio.obdario.commonlibrary.config;

import com.rensavio.obdario.commonlibrary.helper.CommonDialogHelper;

/**
 * 折叠屏适配开关，状态由 {@link CommonDialogHelper} 维护：enabled 为设备是折叠屏，
 * pending 为当前处于展开状态（需要按真实窗口宽度布局）。
 */
public class FoldScreenConfig {

    private static final FoldScreenConfig INSTANCE = new FoldScreenConfig();

    public static FoldScreenConfig getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return CommonDialogHelper.getInstance().isEnabled();
    }

    public boolean isFoldScreen() {
        return CommonDialogHelper.getInstance().isPending();
    }
}
