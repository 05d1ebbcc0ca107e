/*
 * Registers MeNavBinder as the item binder for MeNavBean on a MultiTypeAdapter, so that adapter
 * can render those entries.
 */
package com.obdario.common.util;

import androidx.annotation.NonNull;

import com.obdario.me.model.bean.MeNavBean;
import com.obdario.me.model.binder.MeNavBinder;

import me.drakeet.multitype.MultiTypeAdapter;

public class MeNavBinderRegistrar {

    /**
     * 向 {@link MultiTypeAdapter} 注册「我的」页导航条目的 Binder。
     */
    public static void registerBinders(@NonNull MultiTypeAdapter multiTypeAdapter) {
        // 我的页入口
        multiTypeAdapter.register(MeNavBean.class, new MeNavBinder());
    }
}
