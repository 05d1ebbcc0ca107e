package com.obdario.chat.entity;

import java.io.Serializable;

/**
 * Wraps a single untyped data object that getData returns as is.
 */
public class CallInviteServerBean implements Serializable {
    private Object data;

    public Object getData() {
        return data;
    }
}
