// Stand-in for the zj ad SDK (com.zj.zjsdk), the host program that loads this plug-in: only the members the plug-in calls.
package com.zj.zjsdk.ad;

public class ZjNewsTitleListener {
    public void onTitleChanged(java.lang.String p0) {}

}
