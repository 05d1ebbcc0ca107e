package com.obdario.api.request;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.Toast;

import com.obdario.control.init.ApplicationBase;

/**
 * 网络状态
 */
public class NetworkUtils {

    private static NetworkInfo activeInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable() {
        return isNetworkAvailable(ApplicationBase.instance);
    }

    /** showTips 为 true 时无网络会提示 */
    public static boolean isNetworkAvailable(boolean showTips) {
        boolean available = isNetworkAvailable();
        if (!available && showTips) {
            Toast.makeText(ApplicationBase.instance, "网络不可用，请检查网络设置", Toast.LENGTH_SHORT).show();
        }
        return available;
    }

    public static boolean isAvailable() {
        return isNetworkAvailable();
    }

    public static boolean isAvailable(boolean showTips) {
        return isNetworkAvailable(showTips);
    }

    public static boolean checkNetwork(boolean showTips) {
        return isNetworkAvailable(showTips);
    }

    public static boolean isConnected() {
        return isNetworkAvailable();
    }

    public static boolean isConnected(boolean showTips) {
        return isNetworkAvailable(showTips);
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isNetworkConnected() {
        return isNetworkAvailable();
    }

    public static boolean isNetworkConnected(boolean showTips) {
        return isNetworkAvailable(showTips);
    }

    public static boolean isWifi() {
        NetworkInfo info = activeInfo(ApplicationBase.instance);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isWifiConnected() {
        return isWifi();
    }

    /** 0: 无网络，1: wifi，2: 移动网络 */
    public static int getNetType() {
        NetworkInfo info = activeInfo(ApplicationBase.instance);
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    public static int getNetworkType() {
        return getNetType();
    }

    public static String getMacAddress() {
        try {
            WifiManager wm = (WifiManager) ApplicationBase.instance.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getClientVersion() {
        try {
            Context context = ApplicationBase.instance;
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
