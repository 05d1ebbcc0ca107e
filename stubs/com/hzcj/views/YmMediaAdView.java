// Stand-in for the hzcj Ym ad SDK, which cannot be had here: only the members the app calls.
package com.hzcj.views;

public class YmMediaAdView {
    public YmMediaAdView(android.content.Context p0) {}
    public void post(java.lang.Runnable p0) {}
}
