/*
 * Static helpers for activity and device checks: main-thread detection, SIM and proxy presence,
 * click debouncing, process-name lookup, finished-activity tests, and the class name of the top
 * activity as tracked by ActivityLifecycleManager. Both isFastClick overloads share one
 * lastClickTime, so a call to either one resets the window for the other.
 */
package com.rensavio.obdario.commonlibrary.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.net.Proxy;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.rensavio.android.sdk.utils.log.Logger2;

import java.lang.ref.WeakReference;

/**
 * Activity 开发辅助类
 */
public class ActivityUtils {

    private static final String TAG = "ActivityUtils";

    /**
     * 判断是不是运行在主线程
     *
     * @return true 如果是主线程
     */
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * 是否存在有效的sim卡
     *
     * @param context 上下文对象
     * @return 有效返回true, 否则false.
     */
    public static boolean hasSimCard(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (telephony == null) {
            return false;
        }
        int simState = telephony.getSimState();
        boolean result = true;
        // Only the absent and unknown states count as no card; any other state, such as a
        // PIN-locked card, is reported as present.
        if (simState == TelephonyManager.SIM_STATE_ABSENT || simState == TelephonyManager.SIM_STATE_UNKNOWN) {
            result = false; // 没有SIM卡
        }
        if (result) {
            Logger2.log(TAG,"有SIM卡");
        } else {
            Logger2.log(TAG,"无SIM卡");
        }

        return result;
    }

    /**
     * 检测代理是否已设置
     * @param context 上下文对象
     * @return 设置了代理返回true
     */
    public static boolean isProxySet(Context context) {
        int currentapiVersion = Build.VERSION.SDK_INT;
        String proxyAddress = null;
        int proxyPort = 0;
        boolean bProxy = false;
        if (currentapiVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            //getting proxy address and port for device greater than API level 14
            proxyAddress = System.getProperty("http.proxyHost");
            String portstr = System.getProperty("http.proxyPort");
            // A missing port property becomes -1 and so reports no proxy; a non-numeric value
            // makes parseInt throw NumberFormatException.
            proxyPort = Integer.parseInt((portstr != null ? portstr : "-1"));
        } else {
            //getting proxy address and port for device below API level 14
            proxyAddress = Proxy.getHost(context);
            proxyPort = Proxy.getPort(context);
        }
        //check if proxy address is available
        if (!TextUtils.isEmpty(proxyAddress) && proxyPort != -1) {
            bProxy = true;
        }
        return bProxy;
    }

    private static long lastClickTime;
    private static final int FAST_CLICK_INTERVAL = 500;
    public static boolean isFastClick(){
        long time = System.currentTimeMillis();
        // Example: calls at 1000 ms and 1300 ms give 300 < 500, so the second returns true. The
        // very first call compares against 0 and returns false. The timestamp is updated even when
        // the result is true, so taps every 400 ms keep returning true.
        boolean isFull = (time - lastClickTime) < FAST_CLICK_INTERVAL;
        lastClickTime = time;
        return isFull;
    }

    /**
     * 返回当前的进程名
     */
    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Returns the first entry whose pid matches this process, and the empty string when none
        // matches.
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                return process.processName;
            }
        }
        return processName;
    }

    public static boolean isFastClick(int fastClickInterval){
        long time = System.currentTimeMillis();
        boolean isFull = (time - lastClickTime) < fastClickInterval;
        lastClickTime = time;
        return isFull;
    }

    /**
     * 已结束或正在结束的页面（null 也算），不能再弹窗或更新界面
     */
    public static boolean isActivityFinished(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static boolean isFinishing(Activity activity) {
        return isActivityFinished(activity);
    }

    /**
     * 当前最上层页面的类名，没有页面时为 ""
     */
    public static String getTopActivityName() {
        WeakReference<Activity> ref = ActivityLifecycleManager.getInstance().getCurrentActivityRef();
        // The result is the empty string both when no activity has resumed yet and when the last
        // resumed one has been garbage collected.
        Activity activity = ref == null ? null : ref.get();
        return activity == null ? "" : activity.getClass().getName();
    }
}
