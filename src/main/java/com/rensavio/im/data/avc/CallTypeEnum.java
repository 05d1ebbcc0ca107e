/*
 * Maps the short string codes carried for a call onto call kinds, and looks a kind up by its code
 * with UNKNOW as the fallback.
 */
package com.rensavio.im.data.avc;

public enum CallTypeEnum {
    UNKNOW("0"), // 未知
    AUDIO("N"), // 语音呼叫
    VIDEO("video"), // 视频呼叫
    VOIP("V"), // voip发起
    AUDIO_MATCH("R"), // 语音匹配
    VIDEO_MATCH("video_match"), // 视频匹配

    GAME_CALL("GN"), // 自定义-激友、速配 单人语音返回
    GAME_CALL_ROOM("GNR"), // 自定义-进入房间
    GAME_CALL_FAMILY("GNF"), // 自定义-家族
    GAME_CALL_MATCH("GR"), // 自定义-进入匹配
    ;
    private String value;

    CallTypeEnum(String value) {
        this.value = value;
    }

    /**
     * Linear scan with case-sensitive equals; a null or unmatched code such as "n" or "Video"
     * returns UNKNOW, so this never returns null.
     */
    public static CallTypeEnum getCallTypeEnum(String value) {
        for (CallTypeEnum callTypeEnum : values()) {
            if (callTypeEnum.getValue().equals(value)) {
                return callTypeEnum;
            }
        }
        return UNKNOW;
    }

    public String getValue() {
        return value;
    }
}
