/*
 * The only member is a constructor that passes the context, the "Smartisan" label and an
 * identifier string to the OaidProvider base class.
 */
package com.zj.zjsdkplug.internal.vendor;

import android.content.Context;

import com.zj.zjsdkplug.internal.base.OaidProvider;

/**
 * The OAID service of Smartisan phones.
 */
public class SmartisanOaidProvider extends OaidProvider {

    public SmartisanOaidProvider(Context context) {
        super(context, "Smartisan", "com.smartisan.deviceidservice");
    }
}
