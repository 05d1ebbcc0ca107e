// Stand-in for the Beizi ad SDK, which cannot be had here: only the members the app calls.
package com.beizi.fusion;

public class SplashAd {
    private final AdListener listener;

    public SplashAd(android.content.Context context, android.view.View skipView, String codeId, AdListener listener, long timeout) {
        this.listener = listener;
    }

    /** no ad network here: the load fails */
    public void loadAd(int p0, int p1) {
        // Fails synchronously; the SDK calls later.
        if (listener != null) listener.onAdFailedToLoad(-1);
    }
    public int getECPM() { return 0; }
    public void setSupportRegionClick(boolean p0) {}
    public void show(android.view.ViewGroup p0) {}
}
