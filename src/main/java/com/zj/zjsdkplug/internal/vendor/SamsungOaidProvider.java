/*
 * Adds no behaviour of its own: the constructor hands the context, the label "Samsung" and an
 * identifier string to OaidProvider.
 */
package com.zj.zjsdkplug.internal.vendor;

import android.content.Context;

import com.zj.zjsdkplug.internal.base.OaidProvider;

/**
 * The OAID service of Samsung phones.
 */
public class SamsungOaidProvider extends OaidProvider {

    public SamsungOaidProvider(Context context) {
        super(context, "Samsung", "com.samsung.android.deviceidservice");
    }
}
