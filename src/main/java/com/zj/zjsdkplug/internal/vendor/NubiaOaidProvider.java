/*
 * The constructor forwards the context, the "Nubia" label and an identifier string to
 * OaidProvider; nothing else is defined.
 */
package com.zj.zjsdkplug.internal.vendor;

import android.content.Context;

import com.zj.zjsdkplug.internal.base.OaidProvider;

/**
 * The OAID service of Nubia phones.
 */
public class NubiaOaidProvider extends OaidProvider {

    public NubiaOaidProvider(Context context) {
        super(context, "Nubia", "cn.nubia.identity");
    }
}
