package com.zj.zjsdkplug.internal.vendor;

import android.content.Context;

import com.zj.zjsdkplug.internal.base.OaidProvider;

/**
 * The OAID service of Zte phones.
 */
public class ZteOaidProvider extends OaidProvider {

    /**
     * Uses the same package name as MsaOaidProvider; only the "Zte" label tells them apart.
     */
    public ZteOaidProvider(Context context) {
        super(context, "Zte", "com.mdid.msa");
    }
}
