/*
 * The constructor forwards the context, the "Sony" label and an identifier string to OaidProvider;
 * nothing else is defined.
 */
package com.zj.zjsdkplug.internal.vendor;

import android.content.Context;

import com.zj.zjsdkplug.internal.base.OaidProvider;

/**
 * The OAID service of Sony phones.
 */
public class SonyOaidProvider extends OaidProvider {

    public SonyOaidProvider(Context context) {
        super(context, "Sony", "com.sony.deviceidservice");
    }
}
