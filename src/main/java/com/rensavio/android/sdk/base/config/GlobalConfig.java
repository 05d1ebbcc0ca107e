/*
 * Holds process-wide SDK settings in static fields: the application context, debug flag, user id,
 * channel, device id and network configuration, plus fixed storage paths. Callers set them through
 * setters or direct field writes, and any code reads them without locking.
 */
package com.rensavio.android.sdk.base.config;

import android.content.Context;
import android.os.Environment;

import com.obdario.control.init.NetworkConfig;

public class GlobalConfig {
    private static final String TAG = "RensaVioConfig";
    public static final int CONNECT_TIMEOUT = 30;
    public static final int READ_TIMEOUT = 15;
    public static final int CACHE_EXPIRE = 600;
    public static final int RETRY_DELAY = 60;
    /**
     * DataModuleServiceImpl.initModule reads this and passes it to DataManager as its debug mode.
     */
    public static boolean debugEnabled = false;

    /**
     * Application context
     */
    public static Context appContext;
    public static String userId = "";
    private static String channel = "";
    private static NetworkConfig networkConfig;
    private static String deviceId = "";

    /**
     * Only a call made while appContext is null takes effect; once it is set, later calls are
     * ignored, even with a different context.
     */
    public static void initContext(Context context) {
        if (appContext == null) {
            appContext = context;
        }
    }

    public static String getChannel() {
        return channel;
    }

    public static NetworkConfig getNetworkConfig() {
        return networkConfig;
    }

    public static void setChannel(String channel) {
        GlobalConfig.channel = channel;
    }

    public static void setNetworkConfig(NetworkConfig config) {
        networkConfig = config;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static void setDeviceId(String deviceId) {
        GlobalConfig.deviceId = deviceId;
    }

    public interface StoragePaths {
        /**
         * Interface fields are implicitly static final, so these are computed once, when the
         * interface is first used, from the external storage root plus "/rensavio".
         */
        String DIR_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/rensavio";
        String DIR_DB = DIR_ROOT + "/db";
        String DIR_LOG = DIR_ROOT + "/log";

        String KEY_TIMES = "times";
        String KEY_SIGN = "sign";
        String KEY_SID = "sid";
    }
}
