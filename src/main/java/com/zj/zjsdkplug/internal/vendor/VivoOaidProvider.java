package com.zj.zjsdkplug.internal.vendor;

import android.content.Context;

import com.zj.zjsdkplug.internal.base.OaidProvider;

/**
 * The OAID service of Vivo phones.
 */
public class VivoOaidProvider extends OaidProvider {

    public VivoOaidProvider(Context context) {
        super(context, "Vivo", "com.vivo.vms");
    }
}
