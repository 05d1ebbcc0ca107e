/*
 * Adds one DialogButton payload to CommonTagBean.
 */
package com.obdario.view.model.bean;

import com.obdario.chat.entity.DialogButton;
import com.obdario.me.model.bean.CommonTagBean;

public class RemakeIntimacyBean extends CommonTagBean {
    /**
     * A fixed stream id keeps serialized copies readable after the class changes. Without it, Java
     * computes an id from the class's shape.
     */
    private static final long serialVersionUID = -8047819670260138266L;


    private DialogButton data;

    public DialogButton getData() {
        return data;
    }

    public void setData(DialogButton data) {
        this.data = data;
    }
}
