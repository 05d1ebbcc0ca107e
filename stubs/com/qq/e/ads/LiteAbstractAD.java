// Stand-in for the Tencent GDT (Youlianghui) ad SDK, which cannot be had here: only the members the app calls.
package com.qq.e.ads;

public class LiteAbstractAD {
    public int getECPM() { return 0; }
    public void sendLossNotification(int p0, int p1, java.lang.String p2) {}
}
