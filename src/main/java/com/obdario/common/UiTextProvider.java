/*
 * Returns fixed display strings from four constants and two literals. Several getters share one
 * constant, so editing OFFICIAL_NAME, RED_PACKET_SENDER, CASH_SHARE or GOLD_SHARE changes every
 * getter that returns it. getVersionName reads the installed package's version name through the
 * application instance.
 */
package com.obdario.common;

import com.obdario.control.init.ApplicationBase;

/**
 * 界面上几处共用的文案：用户号称呼、官方账号名称、红包发送者与分享文案、版本号。
 */
public class UiTextProvider {

    private static final String OFFICIAL_NAME = "小秘书";
    private static final String RED_PACKET_SENDER = "红包";
    private static final String CASH_SHARE = "我抢到了现金红包，快来一起抢吧";
    private static final String GOLD_SHARE = "我抢到了金币红包，快来一起抢吧";

    public String getIdLabel() {
        return "ID";
    }

    public String getNickname() {
        return OFFICIAL_NAME;
    }

    public String getOfficialShowName() {
        return OFFICIAL_NAME;
    }

    public String getUserSet() {
        return OFFICIAL_NAME;
    }

    /**
     * The default nickname is the red-packet sender constant, not the official name.
     */
    public String getDefaultNickname() {
        return RED_PACKET_SENDER;
    }

    public String getRedPacketSenderName() {
        return RED_PACKET_SENDER;
    }

    public String getCashShareText() {
        return CASH_SHARE;
    }

    public String getCashShareContent() {
        return CASH_SHARE;
    }

    public String getGoldShareText() {
        return GOLD_SHARE;
    }

    public String getGoldShareContent() {
        return GOLD_SHARE;
    }

    /**
     * The generic red-packet share text reuses the gold share text.
     */
    public String getRedPacketShareText() {
        return GOLD_SHARE;
    }

    public String getTitle() {
        return "为你推荐";
    }

    /** 当前安装包的版本名 */
    public String getVersionName() {
        // Any failure, such as the package not being found, yields an empty string instead of an
        // exception.
        try {
            return ApplicationBase.instance.getPackageManager()
                    .getPackageInfo(ApplicationBase.instance.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
