// Stand-in for the Sealh WapSDK ad SDK, which cannot be had here: only the members the app calls.
package cn.sealh.wapsdk.listener;

public class WapStatusListener {
    public void loadDataError() {}
    public void onTitleChanged(java.lang.String p0) {}
}
