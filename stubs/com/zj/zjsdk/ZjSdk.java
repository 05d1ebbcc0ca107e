// Stand-in for the zj ad SDK (com.zj.zjsdk), the host program that loads this plug-in: only the members the plug-in calls.
package com.zj.zjsdk;

public class ZjSdk {


    public static void setPlats(java.util.List<java.lang.Integer> p0) {}

    public static java.lang.String getSdkVersion(android.app.Activity p0) { return null; }

    public static java.lang.String getSdkVersion(Object p0) { return null; }

    public static final String TAG = "ZjSdk";



    public static java.util.List<Integer> getPlats() { return null; }


    public static class ZjSdkInitListener {
            public void initFail(int p0, java.lang.String p1) {}
            public void initSuccess() {}
    }


    public static class OnStartListener {
            public void onStartFailed(int p0, java.lang.String p1) {}
            public void onStartSuccess() {}
    }

    public static void init(android.content.Context p0, java.lang.String p1, com.zj.zjsdk.ZjSdk.ZjSdkInitListener p2) {}

}
