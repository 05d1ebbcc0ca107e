/*
 * The constructor forwards the context, the "Oppo" label and an identifier string to OaidProvider;
 * nothing else is defined.
 */
package com.zj.zjsdkplug.internal.vendor;

import android.content.Context;

import com.zj.zjsdkplug.internal.base.OaidProvider;

/**
 * The OAID service of Oppo phones.
 */
public class OppoOaidProvider extends OaidProvider {

    public OppoOaidProvider(Context context) {
        super(context, "Oppo", "com.heytap.openid");
    }
}
