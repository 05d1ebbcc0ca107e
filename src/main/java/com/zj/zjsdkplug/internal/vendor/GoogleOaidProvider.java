/*
 * The only member is a constructor that passes the context, the "Google" label and an identifier
 * to OaidProvider.
 */
package com.zj.zjsdkplug.internal.vendor;

import android.content.Context;

import com.zj.zjsdkplug.internal.base.OaidProvider;

/**
 * The OAID service of Google phones.
 */
public class GoogleOaidProvider extends OaidProvider {

    public GoogleOaidProvider(Context context) {
        super(context, "Google", "com.google.android.gms");
    }
}
