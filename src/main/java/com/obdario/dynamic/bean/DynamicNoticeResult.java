/*
 * Binds the inherited generic data slot to a list of BlogNoticeEntity. It adds only clear_dialog,
 * a DialogButton that stays null when it is not supplied.
 */
package com.obdario.dynamic.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseObjectDataBean;
import com.obdario.chat.entity.DialogButton;
import com.obdario.dynamic.entity.BlogNoticeEntity;

import java.util.List;

/**
 * 功能：动态消息通知结果
 */
public class DynamicNoticeResult extends BaseObjectDataBean<List<BlogNoticeEntity>> {
    private DialogButton clear_dialog;

    public DialogButton getClear_dialog() {
        return this.clear_dialog;
    }

    public void setClear_dialog(DialogButton clear_dialog) {
        this.clear_dialog = clear_dialog;
    }
}
