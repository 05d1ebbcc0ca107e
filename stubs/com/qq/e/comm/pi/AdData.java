// Stand-in for the Tencent GDT (Youlianghui) ad SDK, which cannot be had here: only the members the app calls.
package com.qq.e.comm.pi;

/** the data bound to an express ad view; pattern 2 is a video ad */
public class AdData {
    public int getAdPatternType() { return 0; }
}
