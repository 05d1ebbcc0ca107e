// Stand-in for the zj ad SDK (com.zj.zjsdk), the host program that loads this plug-in: only the members the plug-in calls.
package com.zj.zjsdk.api.v2.nativead;

public class ZJNativeAd {





    /** the app's compliance details of a download ad */
    public static class ComplianceInfo {
        public String appName;
        public String appVersion;
        public String appPackageName;
        public String appDeveloperName;
        public String appPrivacyUrl;
        public String appFunctionDescUrl;
        public String appPermissionsUrl;
        public String icpNumber;
        public long packageSizeBytes;

        public static class Permission {
            public final String name;
            public final String desc;
            public final String title;
            public final int level;

            public Permission(String name, String desc, String title, int level) {
                this.name = name;
                this.desc = desc;
                this.title = title;
                this.level = level;
            }
        }

        public interface PermissionsCallback {
            void callback(java.util.List<Permission> permissions);
        }

        public void getAppPermissions(final PermissionsCallback callback) {
            getAppPermissions(new com.zj.zjsdkplug.internal.compliance.PermissionsCallback() {
                @Override
                public void callback(java.util.List<? extends Permission> permissions) {
                    if (callback != null) {
                        callback.callback(permissions == null ? null : new java.util.ArrayList<Permission>(permissions));
                    }
                }
            });
        }

        public void getAppPermissions(com.zj.zjsdkplug.internal.compliance.PermissionsCallback callback) {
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


    public int getVideoWidth() { return 0; }

    public int getVideoHeight() { return 0; }

    public void setInteractionListener(com.zj.zjsdk.api.v2.nativead.ZJNativeAdInteractionListener interactionListener) { }

    public void setDownloadListener(com.zj.zjsdk.api.v2.nativead.ZJNativeAdDownloadListener downloadListener) { }

    public void dislike(DislikeEvent event) { }

    public void onDestroy() { }

    public void registerViewForInteraction(android.app.Activity activity, com.zj.zjsdk.api.v2.nativead.ZJNativeAdContainer container, java.util.List<android.view.View> clickViews, java.util.List<android.view.View> creativeViews) { }

    public void registerViewForInteraction(android.app.Activity activity, com.zj.zjsdk.api.v2.nativead.ZJNativeAdContainer container, java.util.List<android.view.View> clickViews, java.util.List<android.view.View> creativeViews, android.widget.FrameLayout.LayoutParams dislikeIconParams) { }

    public void bindVideoView(android.view.ViewGroup container, com.zj.zjsdk.api.v2.nativead.ZJNativeAdVideoListener videoListener) { }

    public void bindVideoView(android.view.ViewGroup container, com.zj.zjsdk.api.v2.nativead.ZJNativeAdVideoListener videoListener, boolean autoPlay) { }
}
