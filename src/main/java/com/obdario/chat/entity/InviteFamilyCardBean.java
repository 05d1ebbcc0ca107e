/*
 * Extends BaseBean with a FamilyInvitedInfoEntity card and a tag string. Both are null until set,
 * so callers check card_info before reading the card's text.
 */
package com.obdario.chat.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

public class InviteFamilyCardBean extends BaseBean {
    private FamilyInvitedInfoEntity card_info;
    private String tag;

    public FamilyInvitedInfoEntity getCard_info() {
        return card_info;
    }

    public String getTag() {
        return tag;
    }

    public void setCard_info(FamilyInvitedInfoEntity card_info) {
        this.card_info = card_info;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
