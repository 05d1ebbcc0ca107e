// Stand-in for the NetEase NIM IM SDK, which cannot be had here: a small in-memory local session.
package com.netease.nimlib.sdk;

import com.netease.nimlib.LocalStore;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {
    private static final Map<Class<?>, Object> services = new HashMap<>();
    private static boolean notification = true;

    public static synchronized <T> T getService(Class<T> clazz) {
        Object service = services.get(clazz);
        if (service == null) {
            try {
                service = clazz.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("no such service: " + clazz.getName(), e);
            }
            services.put(clazz, service);
        }
        return clazz.cast(service);
    }

    public static StatusCode getStatus() {
        return LocalStore.status;
    }

    public static void initSDK() {
        if (LocalStore.status == null) LocalStore.status = StatusCode.UNLOGIN;
    }

    public static void toggleNotification(boolean on) {
        notification = on;
    }

    public static String getSDKVersion() {
        // Returns a fixed "local", unlike the SDK, which returns its version string.
        return "local";
    }
}
