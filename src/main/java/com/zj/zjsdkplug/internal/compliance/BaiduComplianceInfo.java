package com.zj.zjsdkplug.internal.compliance;

public class BaiduComplianceInfo {
    public BaiduComplianceInfo(com.baidu.mobads.sdk.api.NativeResponse p0) {
    }

}
