package com.zj.zjsdkplug.internal.vendor;

import android.content.Context;

import com.zj.zjsdkplug.internal.base.OaidProvider;

/**
 * The OAID service of Msa phones.
 */
public class MsaOaidProvider extends OaidProvider {

    /**
     * Uses the same package name as ZteOaidProvider; only the "Msa" label tells them apart.
     */
    public MsaOaidProvider(Context context) {
        super(context, "Msa", "com.mdid.msa");
    }
}
