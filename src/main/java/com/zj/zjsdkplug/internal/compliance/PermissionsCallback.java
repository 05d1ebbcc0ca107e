package com.zj.zjsdkplug.internal.compliance;

import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;

import java.util.List;

/**
 * Receives a download ad's permission list (null when it can't be had).
 */
public interface PermissionsCallback {
    void callback(List<? extends ZJNativeAd.ComplianceInfo.Permission> permissions);
}
