/*
 * An eager singleton whose getContext asks SdkCore on every call and holds no context of its own.
 */
package com.zj.zjsdkplug.internal.app.holder;

import android.content.Context;

import com.zj.zjsdkplug.internal.core.SdkCore;

/**
 * The application context the plug-in was started with.
 */
public class ActivityHolder {
    private static final ActivityHolder INSTANCE = new ActivityHolder();

    public static ActivityHolder getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        // Nothing is cached here, so callers see SdkCore's current context.
        return SdkCore.getInstance().getContext();
    }
}
