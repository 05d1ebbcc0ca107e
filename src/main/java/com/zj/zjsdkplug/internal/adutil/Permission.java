package com.zj.zjsdkplug.internal.adutil;

import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;

/**
 * One permission of a download ad's app, as its permission page lists it.
 */
public class Permission extends ZJNativeAd.ComplianceInfo.Permission {
    /**
     * This adds nothing to the API's permission type; the four values reach it unchanged.
     */
    public Permission(String name, String desc, String title, int level) {
        super(name, desc, title, level);
    }
}
