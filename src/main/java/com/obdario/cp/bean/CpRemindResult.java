/*
 * Extends BaseBean with one nested CpServerMessageBean, read from the message_info key.
 */
package com.obdario.cp.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * @Package : com.obdario.cp.bean
 */
public class CpRemindResult extends BaseBean {
    /**
     * Package-private rather than private; Gson still fills it by name.
     */
    CpServerMessageBean message_info;

    public CpServerMessageBean getMessage_info() {
        return message_info;
    }

    public void setMessage_info(CpServerMessageBean message_info) {
        this.message_info = message_info;
    }


}
