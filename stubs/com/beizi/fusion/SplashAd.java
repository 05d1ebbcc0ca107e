// Stand-in for the Beizi ad SDK, which cannot be had here: only the members the app calls.
package com.beizi.fusion;

public class SplashAd {
    public int getECPM() { return 0; }
    public void loadAd(int p0, int p1) {}
    public void setSupportRegionClick(boolean p0) {}
    public void show(android.view.ViewGroup p0) {}
}
