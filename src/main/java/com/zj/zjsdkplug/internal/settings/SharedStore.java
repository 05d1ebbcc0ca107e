package com.zj.zjsdkplug.internal.settings;

import android.content.Context;

import com.zj.zjsdkplug.internal.core.SdkCore;

/** reads values that the DSP SDK keeps in the host app's shared preferences */
public final class SharedStore {

    private SharedStore() {
    }

    public static String getString(String name, String key, String def) {
        // Any failure, such as a missing core or a preferences error, yields def rather than an
        // exception.
        try {
            Context context = SdkCore.getInstance().getContext();
            // With no context yet, def comes back without touching preferences.
            return context == null ? def : context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, def);
        } catch (Throwable e) {
            return def;
        }
    }
}
