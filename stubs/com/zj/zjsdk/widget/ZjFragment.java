// Stand-in for the zj ad SDK (com.zj.zjsdk), the host program that loads this plug-in: only the members the plug-in calls.
package com.zj.zjsdk.widget;

public class ZjFragment {
    public void setArguments(android.os.Bundle p0) {}

    public boolean onKeyDown(int p0) { return false; }

    public void onPause() {}

    public void onResume() {}

    public void onDestroy() {}

}
