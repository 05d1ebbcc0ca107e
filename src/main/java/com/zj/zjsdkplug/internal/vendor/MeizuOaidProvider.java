/*
 * Adds no behaviour of its own: the constructor hands the context, the label "Meizu" and an
 * identifier string to OaidProvider.
 */
package com.zj.zjsdkplug.internal.vendor;

import android.content.Context;

import com.zj.zjsdkplug.internal.base.OaidProvider;

/**
 * The OAID service of Meizu phones.
 */
public class MeizuOaidProvider extends OaidProvider {

    public MeizuOaidProvider(Context context) {
        super(context, "Meizu", "com.meizu.flyme.openidsdk");
    }
}
