// Stand-in for Google Mobile Ads (play-services-ads), which cannot be had here: only the members the app calls.
package com.google.android.gms.ads;

public class LoadAdError {
    /**
     * Always 0 in this stub, while the real LoadAdError returns the failure's code.
     */
    public int getCode() { return 0; }
    public java.lang.String getMessage() { return ""; }
}
