// Stand-in for the hzcj Ym ad SDK, which cannot be had here: only the members the app calls.
package com.hzcj.views;

public class YmMediaAdView extends android.widget.FrameLayout {
    public YmMediaAdView(android.content.Context p0) {
        super(p0);
    }
}
