// Stand-in for the zj ad SDK (com.zj.zjsdk), the host program that loads this plug-in: only the members the plug-in calls.
package com.zj.zjsdk.widget;

public class ZjLinearLayoutManager extends androidx.recyclerview.widget.LinearLayoutManager {
    public ZjLinearLayoutManager(android.content.Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
