// Stand-in for the MobTech SDK (MobSDK), which cannot be had here: no app key or secret is
// configured, and the context is the running application's.
package com.mob;

import android.content.Context;

public class MobSDK {
    public static Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public static String getAppkey() {
        return "";
    }

    public static String getAppSecret() {
        return "";
    }
}
