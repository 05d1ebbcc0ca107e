// Stand-in for the Sealh WapSDK ad SDK, which cannot be had here: only the members the app calls.
package cn.sealh.wapsdk;

public class WapView extends android.view.View {
    private cn.sealh.wapsdk.listener.WapRewardListener listener0;
    public WapView(android.content.Context p0, java.lang.String p1, java.lang.String p2, cn.sealh.wapsdk.listener.WapRewardListener p3, cn.sealh.wapsdk.listener.WapStatusListener p4) { super(p0); listener0 = p3; }
    public boolean onBackPressed() { return false; }
    public void onDestroy() {}
    public void onPause() {}
    public void onResume() {}
    public void requestData() {}
}
