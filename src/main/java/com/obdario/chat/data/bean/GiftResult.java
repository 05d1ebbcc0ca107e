/*
 * Extends BaseBean with one public Gift field that callers read and write directly, since no
 * accessors exist, and sets a fixed serialVersionUID.
 */
package com.obdario.chat.data.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.entity.Gift;

public class GiftResult extends BaseBean {

    private static final long serialVersionUID = 312164407108932761L;

    public Gift data;

}
