/*
 * Pairs a signature sound value with its status, both kept as raw strings with no parsing or
 * checks. It extends BaseBean, so any code typed against BaseBean can take it.
 */
package com.obdario.me.model.bean.audio;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * @文件: AudioSignBean.java
 * @说明: 修改个性签名时的状态
 */
public class AudioSignBean extends BaseBean implements Serializable {
    private String signsound;
    private String signsoundstatus;

    public String getSignsound() {
        return signsound;
    }

    public String getSignsoundstatus() {
        return signsoundstatus;
    }

    public void setSignsound(String signsound) {
        this.signsound = signsound;
    }

    public void setSignsoundstatus(String signsoundstatus) {
        this.signsoundstatus = signsoundstatus;
    }
}
