/*
 * Adds no behaviour of its own: the constructor hands the context, the label "Lenovo" and an
 * identifier string to OaidProvider.
 */
package com.zj.zjsdkplug.internal.vendor;

import android.content.Context;

import com.zj.zjsdkplug.internal.base.OaidProvider;

/**
 * The OAID service of Lenovo phones.
 */
public class LenovoOaidProvider extends OaidProvider {

    public LenovoOaidProvider(Context context) {
        super(context, "Lenovo", "com.zui.deviceidservice");
    }
}
