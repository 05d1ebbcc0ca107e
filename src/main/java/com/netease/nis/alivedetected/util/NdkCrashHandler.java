/*
 * Native-crash handler that decides, from the stack trace, which crashes belong to this SDK and
 * packs them into JSON maps for the BaseNdkHandler base class. One shared instance lives in
 * InstanceHolder. Its public deviceId, userId and startTime fields are read each time
 * buildCrashInfo formats a crash.
 */
package com.netease.nis.alivedetected.util;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;

import com.netease.nis.basesdk.Logger;
import com.netease.nis.crashreport.BaseNdkHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NdkCrashHandler extends BaseNdkHandler {
    public String deviceId;
    public String userId;
    public long startTime;
    /**
     * Static flag, false by default; nothing in this class reads it.
     */
    public static boolean enabled = false;

    @Override
    public boolean interceptHandleException(String stackTrace) {
        // Returns true only when the trace mentions neither this SDK's package name nor either of
        // its two native libraries. A null trace throws.
        return !stackTrace.contains("com.netease.nis.alivedetected.") && !stackTrace.contains("libnenn.so") && !stackTrace.contains("libalive_detected.so");
    }

    /**
     * The instance is created when InstanceHolder is first accessed, using the JVM's
     * class-initialization guarantee.
     */
    public static class InstanceHolder {
        @SuppressLint("StaticFieldLeak")
        public static final NdkCrashHandler instance = new NdkCrashHandler();
    }

    @Override
    public Map<String, String> buildStartInfo() {
        // No start-time information is supplied.
        return null;
    }

    @Override
    public Map<String, String> buildCrashInfo(String crashInfo) {
        String version = "3.2.6";
        String appId = "YOUR_APP_ID";
        String appName = "示例活体检测SDK";
        String packageName = "com.netease.nis.alivedetected";
        JSONObject head = new JSONObject();
        JSONObject data = new JSONObject();
        JSONObject machineInfo = new JSONObject();
        JSONObject extraInfo = new JSONObject();
        // Every put shares one try. On a JSONException, the objects filled so far are still
        // serialized and returned.
        try {
            head.put("version", "1.0.1");
            head.put("appid", appId);
            head.put("uploadtime", System.currentTimeMillis());
            head.put("isencoded", 0);
            data.put("appname", appName);
            data.put("version", version);
            data.put("packagename", packageName);
            data.put("tag", "ndk");
            data.put("exceptiontype", "exception");
            data.put("crashinfo", crashInfo);
            // OS carries the platform codename, while OSVERSION carries the release string.
            machineInfo.put("OS", Build.VERSION.CODENAME);
            machineInfo.put("OSVERSION", Build.VERSION.RELEASE);
            machineInfo.put("STARTTIME", startTime);
            machineInfo.put("CRASHTIME", System.currentTimeMillis());
            machineInfo.put("DEVICEID", deviceId);
            machineInfo.put("FINGERPRINT", Build.FINGERPRINT);
            machineInfo.put("MANUFACTURER", Build.MANUFACTURER);
            machineInfo.put("DEVICE", Build.DEVICE);
            machineInfo.put("MODEL", Build.MODEL);
            String cpuAbi = "";
            // On API 21 and above, every supported ABI is joined with commas, for example
            // "arm64-v8a,armeabi-v7a". Older devices report CPU_ABI, plus CPU_ABI2 when it is not
            // empty.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cpuAbi = TextUtils.join(",", Build.SUPPORTED_ABIS);
            } else {
                String abi1 = Build.CPU_ABI;
                String abi2 = Build.CPU_ABI2;
                if (!TextUtils.isEmpty(abi2)) {
                    cpuAbi = abi1 + "," + abi2;
                } else {
                    cpuAbi = abi1;
                }
            }
            machineInfo.put("CPU_ABI", cpuAbi);
            // machineInfo and extraInfo are stored as JSON strings nested inside data, not as
            // objects.
            data.put("machineInfo", machineInfo.toString());
            // A null or empty userId is sent as an empty string.
            extraInfo.put("UserId", TextUtils.isEmpty(userId) ? "" : userId);
            data.put("extraInfo", extraInfo.toString());
        }catch (JSONException e){
            Logger.e(e.getMessage());
        }

        // Both map values are serialized JSON text, keyed "head" and "data".
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("head", head.toString());
        dataMap.put("data", data.toString());
        return dataMap;
    }

}
