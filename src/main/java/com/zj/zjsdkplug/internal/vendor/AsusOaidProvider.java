/*
 * Adds no behaviour of its own: the constructor hands the context, the label "Asus" and an
 * identifier string to OaidProvider.
 */
package com.zj.zjsdkplug.internal.vendor;

import android.content.Context;

import com.zj.zjsdkplug.internal.base.OaidProvider;

/**
 * The OAID service of Asus phones.
 */
public class AsusOaidProvider extends OaidProvider {

    public AsusOaidProvider(Context context) {
        super(context, "Asus", "com.asus.msa.SupplementaryDID");
    }
}
