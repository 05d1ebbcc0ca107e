package com.obdario.chat.model.bean;

import java.io.Serializable;

public class MsgTipsRuleBean implements Serializable {
    private String data;

    public String getData() {
        return data;
    }
}
