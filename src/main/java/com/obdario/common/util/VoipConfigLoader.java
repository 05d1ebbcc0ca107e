/*
 * Reads the cached voip_conf JSON from PrefsStore and parses it into VoipConfig with Gson.
 */
package com.obdario.common.util;

import com.google.gson.Gson;
import com.obdario.chat.entity.VoipConfig;
import com.obdario.control.init.PrefsStore;

/**
 * 读取本地缓存的通话配置（PrefsStore "voip_conf"），没有或格式错误时返回 null
 */
public class VoipConfigLoader {

    public static VoipConfig loadVoipConfig() {
        String voipConf = PrefsStore.getString("voip_conf", "");
        if (StringUtils2.isEmptyValue(voipConf)) {
            return null;
        }
        try {
            // Malformed JSON throws from Gson and is reported as null, just like a missing value.
            return new Gson().fromJson(voipConf, VoipConfig.class);
        } catch (Exception e) {
            return null;
        }
    }
}
