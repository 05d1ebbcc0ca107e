// Stand-in for the Sealh WapSDK ad SDK, which cannot be had here: only the members the app calls.
package cn.sealh.wapsdk;

public class WapManager {
    private static final WapManager INSTANCE = new WapManager();
    private boolean initialized;

    public static void detach() {}

    public static WapManager getInstance() { return INSTANCE; }

    public void initSDK(android.content.Context context, String appId, Object listener) {
        initialized = true;
    }

    /** no network here: the page can't be opened */
    public void openWebView(android.app.Activity activity, String userId, String adId, cn.sealh.wapsdk.listener.WapRewardListener listener) {
        listener.onError(initialized ? 40001 : 40000, initialized ? "no ad" : "not initialized");
    }
}
