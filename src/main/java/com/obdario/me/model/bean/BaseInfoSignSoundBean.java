/*
 * Holds the prompt for a voice introduction in two forms, one string and one list of strings; the
 * two are set independently and both start as null.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 语音介绍
 *
 */
public class BaseInfoSignSoundBean implements Serializable {

    private String signsoundTips;// 语音介绍提示语
    private List<String> signsoundListTips;// 语音介绍提示语

    public List<String> getSignsoundListTips() {
        return signsoundListTips;
    }

    public String getSignsoundTips() {
        return signsoundTips;
    }

    public void setSignsoundListTips(List<String> signsoundListTips) {
        this.signsoundListTips = signsoundListTips;
    }

    public void setSignsoundTips(String signsoundTips) {
        this.signsoundTips = signsoundTips;
    }
}
