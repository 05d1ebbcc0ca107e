/*
 * Holds one CommonDialogButton in popup, null until set; the bean has no logic besides its getter
 * and setter.
 */
package com.rensavio.obdario.history.api.data;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.CommonDialogButton;

/**
 * 发布前检查（我的圈 / 私密圈）接口的返回；popup 不为空时先弹出它。
 */
public class LoveHistorySelectBean extends BaseBean {
    private static final long serialVersionUID = 1L;

    private CommonDialogButton popup;

    public CommonDialogButton getPopup() {
        return popup;
    }

    public void setPopup(CommonDialogButton popup) {
        this.popup = popup;
    }
}
