/*
 * Adds a KitsInfoEntity and a tips close message to BaseBean, and defines the kit type codes as
 * the strings "1" to "9".
 */
package com.obdario.chat.data.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.entity.KitsInfoEntity;

public class ChatKitResult extends BaseBean {

    /**
     * Type codes are Strings, so they must be compared with equals(); == would match only the same
     * string instance.
     */
    public static final String TYPE_AB = "1";
    public static final String TYPE_TRUE = "2";
    public static final String TYPE_TEXT = "3";
    public static final String TYPE_IMAGE = "4";
    public static final String TYPE_QA = "5";
    public static final String TYPE_BRAIN_TEASERS = "6";
    public static final String TYPE_HAPPY = "7";
    public static final String TYPE_CRYSTAL = "8";
    public static final String TYPE_FRIENDLY = "9";

    private KitsInfoEntity kits_info;
    private String tips_close_message;

    public KitsInfoEntity getKits_info() {
        return kits_info;
    }

    public void setKits_info(KitsInfoEntity kits_info) {
        this.kits_info = kits_info;
    }

    public String getTips_close_message() {
        return tips_close_message;
    }

    public void setTips_close_message(String tips_close_message) {
        this.tips_close_message = tips_close_message;
    }
}
