// Stand-in for the Octopus ad SDK, which cannot be had here: only the members the app calls.
package com.octopus.group;

public class SplashAd {
    public int getECPM() { return 0; }
    public void loadAd(int p0, int p1) {}
    public void sendLossNotice(int p0, java.lang.String p1, java.lang.String p2) {}
    public void sendWinNotice(int p0) {}
    public void setSupportRegionClick(boolean p0) {}
    public void show(android.view.ViewGroup p0) {}
}
