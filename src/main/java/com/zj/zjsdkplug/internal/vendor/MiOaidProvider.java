package com.zj.zjsdkplug.internal.vendor;

import android.content.Context;

import com.zj.zjsdkplug.internal.base.OaidProvider;

/**
 * The OAID service of Mi phones.
 */
public class MiOaidProvider extends OaidProvider {

    public MiOaidProvider(Context context) {
        super(context, "Mi", "com.xiaomi.xmsf");
    }
}
