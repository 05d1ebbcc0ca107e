/*
 * Extends BaseBean with one card_info field of the nested type DynamicInviteResult.InviteMessage.
 * The class also declares Serializable itself, so it is serializable regardless of what BaseBean
 * declares.
 */
package com.obdario.common.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.dynamic.bean.DynamicInviteResult;

import java.io.Serializable;

public class InviteAvatarVerifyBean extends BaseBean implements Serializable {
    private DynamicInviteResult.InviteMessage card_info;

    public DynamicInviteResult.InviteMessage getCard_info() {
        return this.card_info;
    }

    public void setCard_info(DynamicInviteResult.InviteMessage inviteMessage) {
        this.card_info = inviteMessage;
    }
}
