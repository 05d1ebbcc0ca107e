// Stand-in for the Sealh WapSDK ad SDK, which cannot be had here: only the members the app calls.
package cn.sealh.wapsdk.listener;

public class WapRewardListener {
    public void onError(int p0, java.lang.String p1) {}
    public void onSuccess() {}
}
