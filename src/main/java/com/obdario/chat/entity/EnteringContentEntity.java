/*
 * Holds an input-box flag and an input type, both int fields that stay 0 until set; 0 is not among
 * the flag values listed at the field.
 */
package com.obdario.chat.entity;

import java.io.Serializable;

public class EnteringContentEntity implements Serializable {
    /**
     * 输入框标记
     * 1 表示消息   2 词语接龙    3 礼物赠送 ...
     */
    private int    flag;             // 输入框标记
    private int    enteringType;   // 输入类型


    public int getEnteringType() {
        return enteringType;
    }

    public int getFlag() {
        return flag;
    }

    public void setEnteringType(int enteringType) {
        this.enteringType = enteringType;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
