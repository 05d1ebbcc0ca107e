// Stand-in for the zj ad SDK (com.zj.zjsdk), the host program that loads this plug-in: only the members the plug-in calls.
package com.zj.zjsdk.widget;

public class ZjDividerItemDecoration extends androidx.recyclerview.widget.DividerItemDecoration {
    public ZjDividerItemDecoration(android.content.Context context, int orientation) {
        super(context, orientation);
    }
}
