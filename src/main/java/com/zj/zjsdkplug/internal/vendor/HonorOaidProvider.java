/*
 * The constructor forwards the context, the "Honor" label and an identifier string to
 * OaidProvider; nothing else is defined.
 */
package com.zj.zjsdkplug.internal.vendor;

import android.content.Context;

import com.zj.zjsdkplug.internal.base.OaidProvider;

/**
 * The OAID service of Honor phones.
 */
public class HonorOaidProvider extends OaidProvider {

    public HonorOaidProvider(Context context) {
        super(context, "Honor", "com.hihonor.id");
    }
}
