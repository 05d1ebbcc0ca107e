// Stand-in for the zj ad SDK (com.zj.zjsdk), the host program that loads this plug-in: only the members the plug-in calls.
package com.zj.zjsdk.api.v2.nativead;

public class ZJNativeAd {





    public static class ComplianceInfo {
        
        public static class Permission {
        }
        
        public static class PermissionsCallback {
        }
    }


    public static class DislikeEvent {
            public Object getType() { return null; }
    }

    public Object appName;

    public Object appVersion;

    public Object appPackageName;

    public Object appDeveloperName;

    public Object appPrivacyUrl;

    public Object appFunctionDescUrl;

    public Object packageSizeBytes;

    public Object icpNumber;

    public Object appPermissionsUrl;

}
