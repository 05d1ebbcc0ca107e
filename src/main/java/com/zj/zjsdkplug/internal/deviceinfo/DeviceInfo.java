/*
 * Collects app and device attributes into key/value maps, caching them in two ConcurrentHashMaps
 * on one shared instance. getAppInfo fills the app cache on first use, then merges in
 * getDeviceInfo's map and a freshly read location string. Location is therefore computed on every
 * call, while everything else is read once. getDeviceId picks an identifier from privacy config,
 * the cached device info, DeviceId and a UUID. clearCache empties both caches so that the next
 * calls read every value again.
 */
package com.zj.zjsdkplug.internal.deviceinfo;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.text.TextUtils;

import com.zj.zjsdk.ZjSdk;
import com.zj.zjsdkplug.internal.core.SdkCore;
import com.zj.zjsdkplug.internal.settings.PrivacyConfig;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DeviceInfo {
    public static final String logTag = "DIH";
    /**
     * Filled only while empty, so once any entry is present its values are not reread until
     * clearCache.
     */
    public final ConcurrentHashMap<String, Object> appInfoCache = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<String, Object> deviceInfoCache = new ConcurrentHashMap<>();

    public static class DeviceInfoHolder {
        /**
         * Created when DeviceInfoHolder is first initialized, which the JVM does once, on first
         * access to the holder.
         */
        public static final DeviceInfo instance = new DeviceInfo();
        public static DeviceInfo getInstance(){
            return instance;
        }
    }

    public static DeviceInfo getInstance() {
        return DeviceInfoHolder.getInstance();
    }

    // the same instance under the holder names some callers reach it by
    public static class Holder {
        public static DeviceInfo get() {
            return DeviceInfoHolder.getInstance();
        }
    }

    public static class InstanceHolder {
        public static DeviceInfo getInstance() {
            return DeviceInfoHolder.getInstance();
        }
    }

    public Map<String, Object> getAppInfo() {
        // ConcurrentHashMap rejects null values, so a getter returning null makes put throw, and
        // the catch logs it. The entries put before it stay, and because the map is no longer
        // empty, the missing keys are not retried until clearCache.
        if (appInfoCache.isEmpty()) {
            try {
                // The app_pkg_name key holds the process name from AppInfo, not the package name.
                appInfoCache.put("app_pkg_name", AppInfo.getProcessName());
                appInfoCache.put("app_name", AppInfo.getAppName());
                appInfoCache.put("app_ver", AppInfo.getVersionName());
                appInfoCache.put("sdk_ver", ZjSdk.getSdkVersion(null));
                appInfoCache.put("plug_ver", 2041800);
                appInfoCache.put("android_id", DeviceId.getAndroidId());
            } catch (Throwable e) {
                Logger2.error(logTag, e);
            }
        }
        // A copy is returned, so callers can change it without touching the cache. Device entries
        // are merged over the app entries, and the location is read anew each time.
        Map<String, Object> map = new HashMap<>(appInfoCache);
        map.remove("vc");
        map.putAll(getDeviceInfo());
        map.put("location", getLocation());
        return map;
    }

    /**
     * Unlike getAppInfo, this returns the cache map itself, so a caller that changes it changes
     * what later calls see.
     */
    public Map<String, Object> getDeviceInfo() {
        if (deviceInfoCache.isEmpty()) {
            try {
                deviceInfoCache.put("oaid", PrivacyConfig.SingletonHolder.getInstance().getOaid());
                deviceInfoCache.put("imei", DeviceId.getImei());
                deviceInfoCache.put("uuid", PrivacyConfig.SingletonHolder.getInstance().getUuid());
                deviceInfoCache.put("brand", Build.BRAND);
                deviceInfoCache.put("model", Build.MODEL);
                deviceInfoCache.put("osv", Build.VERSION.RELEASE);
                deviceInfoCache.put("osc", Build.VERSION.SDK_INT);
                deviceInfoCache.put("vc", AppInfo.getVersionCode());
                deviceInfoCache.put("vn", AppInfo.getVersionName());
                deviceInfoCache.put("pn", AppInfo.getPackageName());
            } catch (Throwable e) {
                Logger2.error(logTag, e);
            }
        }

        return deviceInfoCache;
    }

    /**
     * 自动检测当前可用DeviceId
     */
    public String getDeviceId() {
        // Priority order is OAID, then the cached IMEI, then Android ID, then UUID. An empty
        // cached IMEI falls through to the later fallbacks.
        String deviceId = PrivacyConfig.SingletonHolder.getInstance().getOaid();
        // The IMEI comes only from deviceInfoCache, so before getDeviceInfo has run, the lookup
        // goes straight to the Android ID.
        if (TextUtils.isEmpty(deviceId)) {
            Object cachedImei = deviceInfoCache.get("imei");
            if (cachedImei instanceof String && !TextUtils.isEmpty((String) cachedImei)) {
                deviceId = (String) cachedImei;
            } else {
                deviceId = DeviceId.getAndroidId();
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = PrivacyConfig.SingletonHolder.getInstance().getUuid();
                }
            }
        }
        return deviceId;
    }

    public final String getLocation() {
        Context context = SdkCore.getInstance().getContext();
        if (context != null) {
            // When the controller disallows location, its supplied Location is formatted instead,
            // and null gives the zero string.
            if (!CustomControllerHolder.getInstance().getController().isLocationAllowed()) {
                Location location = CustomControllerHolder.getInstance().getController().getLocation();
                if (location == null) return "0.0000,0.0000";
                try {
                    // Output is longitude first, then latitude: longitude 116.4 and latitude 39.9
                    // give "116.4,39.9".
                    return location.getLongitude() + "," + location.getLatitude();
                } catch (Throwable e) {
                    Logger2.error(logTag, e);
                    return "0.0000,0.0000";
                }
            }
            try {
                boolean fineLocation =
                        context.getPackageManager().checkPermission(Manifest.permission.ACCESS_FINE_LOCATION,
                                context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
                boolean coarseLocation =
                        context.getPackageManager().checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION,
                                context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
                if (!fineLocation && !coarseLocation) {
                    return "0.0000,0.0000";
                }

                LocationManager locationManager =
                        (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                // Only enabled providers are asked, in the order returned, and the first non-null
                // last known location wins. If none has one, the method falls through to the zero
                // string.
                List<String> providers = locationManager.getProviders(true);
                for (String provider : providers) {
                    Location location = locationManager.getLastKnownLocation(provider);
                    if (location != null) {
                        return location.getLongitude() + "," + location.getLatitude();
                    }
                }
            } catch (Throwable e) {
                Logger2.error(logTag, e);
                return "0.0000,0.0000";
            }
        }
        return "0.0000,0.0000";
    }

    /**
     * Clears both caches so that the next getAppInfo or getDeviceInfo call rereads every value.
     */
    public void clearCache() {
        appInfoCache.clear();
        deviceInfoCache.clear();
    }
}
