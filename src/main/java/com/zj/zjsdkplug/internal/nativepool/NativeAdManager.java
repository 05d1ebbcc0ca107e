/*
 * Singleton registry that maps integer ids to NativeAdLoader instances: a caller registers an ad
 * slot once and then pulls ads by its id.
 */
package com.zj.zjsdkplug.internal.nativepool;

import android.app.Activity;
import android.text.TextUtils;

import com.zj.zjsdk.ad.ZjNativeAd;
import com.zj.zjsdk.ad.ZjSize;

import java.util.HashMap;

public class NativeAdManager {

    // 静态内部类
    /** the same instance under the name the news pages take it by */
    public static final class Holder {
        /**
         * This is the same object as InstanceHolder.INSTANCE, because its initializer reads that
         * field.
         */
        public static final NativeAdManager INSTANCE = InstanceHolder.INSTANCE;
    }

    public static final class InstanceHolder {
        public static final NativeAdManager INSTANCE = new NativeAdManager();
    }

    // 提供获取实例的方法
    public static NativeAdManager getInstance() {
        return NativeAdManager.InstanceHolder.INSTANCE;
    }

    public final HashMap<Integer, NativeAdLoader> adLoaders = new HashMap<>();

    /**
     * Throws IllegalArgumentException for an id that was never registered; otherwise returns the
     * loader's next ad, which may be null.
     */
    public ZjNativeAd getAd(int id) {
        NativeAdLoader loader = adLoaders.get(id);
        if (loader == null) {
            throw new IllegalArgumentException("Illegal id [" + id + "]");
        }
        return loader.poll();
    }

    public void registerAdSlot(int id, Activity mContext, String adSlotId, ZjSize mSize, int adCount) {
        // A second registration for an id that already exists is ignored, so the first loader and
        // its settings stay. An empty slot id registers nothing, so later getAd calls for that id
        // throw.
        if(!adLoaders.containsKey(id)){
            if(!TextUtils.isEmpty(adSlotId)){
                adLoaders.put(id,new NativeAdLoader(mContext,adSlotId,mSize,adCount));
            }
        }
    }

}
