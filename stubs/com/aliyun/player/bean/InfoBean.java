// Stand-in for the Aliyun video player, which cannot be had here: a player that decodes nothing.
package com.aliyun.player.bean;

public class InfoBean {
    private final InfoCode code;
    private final String extraMsg;

    public InfoBean(InfoCode code, String extraMsg) {
        this.code = code;
        this.extraMsg = extraMsg;
    }

    public InfoCode getCode() {
        return code;
    }

    public String getExtraMsg() {
        return extraMsg;
    }
}
