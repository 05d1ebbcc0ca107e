// Stand-in for the zj ad SDK (com.zj.zjsdk), the host program that loads this plug-in: only the members the plug-in
// and the app call. As the host does, it loads the plug-in's entry class by name and hands the app's calls on to it.
package com.zj.zjsdk;

public class ZjSdk {

    /** the plug-in's entry class, which the host loads */
    private static final String PLUGIN_API = "com.zj.zjsdkplug.Api";
    private static com.zj.zjsdk.api.AdApi plugin;
    private static java.util.List<Integer> plats;

    /** the loaded plug-in (loaded on first use) */
    public static synchronized com.zj.zjsdk.api.AdApi plugin() {
        if (plugin == null) {
            try {
                plugin = (com.zj.zjsdk.api.AdApi) Class.forName(PLUGIN_API).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("plug-in " + PLUGIN_API + " not loaded", e);
            }
        }
        return plugin;
    }

    public static void setPlats(java.util.List<java.lang.Integer> p0) {
        plats = p0;
    }

    public static java.lang.String getSdkVersion(android.app.Activity p0) { return null; }

    public static java.lang.String getSdkVersion(Object p0) { return null; }

    public static final String TAG = "ZjSdk";



    public static java.util.List<Integer> getPlats() { return plats; }


    public static class ZjSdkInitListener {
            public void initFail(int p0, java.lang.String p1) {}
            public void initSuccess() {}
    }


    public static class OnStartListener {
            public void onStartFailed(int p0, java.lang.String p1) {}
            public void onStartSuccess() {}
    }

    public static void init(android.content.Context p0, java.lang.String p1, com.zj.zjsdk.ZjSdk.ZjSdkInitListener p2) {
        ZJConfig config = new ZJConfig();
        config.appId = p1;
        try {
            plugin().init(p0, config, p2);
        } catch (Exception e) {
            if (p2 != null) {
                p2.initFail(-1, String.valueOf(e));
            }
        }
    }

}
