/*
 * Reads the active network through the context held in GlobalConfig.appContext and reduces it to a
 * connected flag or one of four int codes. A missing context, a missing ConnectivityManager or no
 * active network all count as not connected, so both checks return a plain value and never throw
 * on those cases.
 */
package com.dorrerel.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.rensavio.android.sdk.base.config.GlobalConfig;

/**
 * 网络状态：是否联网，以及通话使用的网络类型。
 */
public class NetState {

    public static final int NET_NONE = 0;
    public static final int NET_WIFI = 1;
    public static final int NET_MOBILE = 2;
    public static final int NET_OTHER = 3;

    private static NetworkInfo activeNetwork() {
        Context context = GlobalConfig.appContext;
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean checkNetConnection() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    /**
     * {@link #NET_NONE}, {@link #NET_WIFI}, {@link #NET_MOBILE} or {@link #NET_OTHER}.
     */
    public static int checkPhoneCallNetType() {
        NetworkInfo info = activeNetwork();
        // A network that exists but is still connecting counts as NET_NONE, so this agrees with
        // checkNetConnection.
        if (info == null || !info.isConnected()) {
            return NET_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NET_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NET_MOBILE;
            // Connected types other than wifi and mobile, such as ethernet, map to NET_OTHER.
            default:
                return NET_OTHER;
        }
    }

    /**
     * The network type after a connectivity change, as {@link #checkPhoneCallNetType()}.
     */
    public static int netWorkChange() {
        return checkPhoneCallNetType();
    }
}
