// Stand-in for Google Mobile Ads (play-services-ads), which cannot be had here: only the members the app calls.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public com.google.android.gms.ads.AdRequest build() { return new com.google.android.gms.ads.AdRequest(); }
    }
}
