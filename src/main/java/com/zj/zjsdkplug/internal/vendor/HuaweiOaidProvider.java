/*
 * The constructor forwards the context, the "Huawei" label and an identifier string to
 * OaidProvider; nothing else is defined.
 */
package com.zj.zjsdkplug.internal.vendor;

import android.content.Context;

import com.zj.zjsdkplug.internal.base.OaidProvider;

/**
 * The OAID service of Huawei phones.
 */
public class HuaweiOaidProvider extends OaidProvider {

    public HuaweiOaidProvider(Context context) {
        super(context, "Huawei", "com.huawei.hwid");
    }
}
