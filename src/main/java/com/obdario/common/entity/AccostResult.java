/*
 * Result bean that pairs an AccostInfo payload, held through BaseObjectDataBean, with a
 * DialogButton for a popup.
 */
package com.obdario.common.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseObjectDataBean;
import com.obdario.chat.entity.DialogButton;
import com.obdario.live.entity.AccostInfo;

public class AccostResult extends BaseObjectDataBean<AccostInfo> {
    //取消招呼弹窗
    public DialogButton popup;
}
