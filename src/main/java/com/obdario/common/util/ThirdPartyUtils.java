/*
 * Reads device identity values from PrefsStore and, when a preference flag allows it, asks
 * SmAntiFraud for its device id. isServiceEnabled and isAliEnabled decide that flag; getDeviceId
 * depends on it, while getEncodedDid and getOaid read preferences directly.
 */
package com.obdario.common.util;

import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.ishumei.smantifraud.SmAntiFraud;
import com.obdario.control.init.PrefsStore;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ThirdPartyUtils {

    private static final String TAG = "ThirdEnableConfig";

    public static final int ALI_ENABLE_TYPE = 1;

    /**
     * 获得阿里的启用或禁用标记
     * @return true 启用，false 禁用
     */
    public static boolean isServiceEnabled(int type) {
        return isAliEnabled(type);
    }

    /**
     * Only ALI_ENABLE_TYPE is recognised, and any other type gives false. The stored "ali_enable"
     * value defaults to "1", so the flag stays on until a different string is stored.
     */
    public static boolean isAliEnabled(int type) {
        boolean enabled = false;
        switch (type) {
            case ALI_ENABLE_TYPE:
                String aliEnabled = PrefsStore.getString("ali_enable", "1");
                enabled = "1".equals(aliEnabled);
                break;
        }
        return enabled;
    }


    /**
     * 数美获取DeviceId
     *
     * @return DeviceId
     */
    public static String getDeviceId() {
        String deviceId = "";
        // With the flag off, the SDK is not called and "" is returned.
        if (isAliEnabled(ALI_ENABLE_TYPE)) {
            try {
                deviceId = SmAntiFraud.getDeviceId();
                Logger2.log(TAG, "数美","deviceId:" + deviceId);
            } catch (Exception e) {
                // The failure is passed to BuglyHelper.reportHint, and the method still returns
                // "".
                BuglyHelper.reportHint("数美","获取getDeviceId->"+e.getLocalizedMessage());
            }
        }

        return deviceId;
    }

    /**
     * 获取数美的Did
     * @return URL编码后的Did
     */
    public static String getEncodedDid() {
        String did = "";
        try {
            // UTF-8 is a charset every Java platform must support, so the catch is not expected to
            // run; an absent value encodes to "".
            did = URLEncoder.encode(PrefsStore.getString("shumeng_DID", ""), "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        return did;
    }

    /**
     * 获取OAID
     * @return OAID
     */
    public static String getOaid() {
        // "" when no OAID is stored.
        String oaid = PrefsStore.getString("OAID", "");

        return oaid;
    }
}
