/*
 * Reads device identifiers and the install channel through static helpers that look up system
 * services from the global ApplicationBase instance, so they work only after that instance is set
 * in onCreate. The IMEI and IMSI getters turn a null result or any thrown exception, such as a
 * missing permission, into an empty string, and hasSimCard turns an exception into false.
 */
package com.obdario.control.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.obdario.control.init.ApplicationBase;

/**
 * 本机标识: IMEI/IMSI 取不到（无权限或无 SIM）时为空串，udid 为 ANDROID_ID
 */
public class ClientInfo {

    private static TelephonyManager telephony() {
        return (TelephonyManager) ApplicationBase.instance.getSystemService(Context.TELEPHONY_SERVICE);
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei() {
        try {
            String imei = telephony().getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImsi() {
        try {
            String imsi = telephony().getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getUdid() {
        String id = Settings.Secure.getString(ApplicationBase.instance.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static boolean hasSimCard() {
        try {
            // Any SIM state other than READY, such as absent, locked or unknown, counts as having
            // no card.
            return telephony().getSimState() == TelephonyManager.SIM_STATE_READY;
        } catch (Exception e) {
            return false;
        }
    }

    /** 渠道名（安装包中的渠道信息） */
    public static String getChannel() {
        return com.obdario.channel.ChannelUtils.getChannel(ApplicationBase.instance);
    }
}
