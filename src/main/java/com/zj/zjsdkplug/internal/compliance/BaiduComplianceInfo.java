package com.zj.zjsdkplug.internal.compliance;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;

/** the app details a Baidu native ad must show (the network answers none of them here) */
public class BaiduComplianceInfo extends ZJNativeAd.ComplianceInfo {
    public final NativeResponse response;

    /**
     * Only keeps the response; no compliance field is filled from it here.
     */
    public BaiduComplianceInfo(NativeResponse response) {
        this.response = response;
    }
}
